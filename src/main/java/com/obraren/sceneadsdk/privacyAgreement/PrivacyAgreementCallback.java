/*
 * The step that continues once the privacy agreement is accepted or not needed.
 */
package com.obraren.sceneadsdk.privacyAgreement;

/**
 * 隐私协议已同意（或无需展示）之后继续的流程
 */
public interface PrivacyAgreementCallback {
    void doAfterAgreed();
}

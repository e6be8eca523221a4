// Stand-in for the Bytedance UROI SDK ad enums: the values the app reports.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {

    public enum ADN {
        bytedance_pangle, gdt, baidu, other
    }

    public enum Operate {
        ad_show, ad_click
    }

    public enum UnionType {
        unknown_price, waterfall_target
    }
}

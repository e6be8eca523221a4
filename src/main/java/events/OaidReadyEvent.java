package events;

/**
 * OAID 已取得
 */
public class OaidReadyEvent {
}

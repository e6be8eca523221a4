package event;

/**
 * Posted on EventBus when the permission check screen is done, whatever the user chose.
 */
public class PermissionCheckEvent {
}

// Stand-in for the GDT user-action SDK (GDTAction): keeps each logged action type in memory, oldest first.
package y7;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    private static final List<String> ACTIONS = new ArrayList<>();

    public static synchronized void logAction(String actionType) {
        ACTIONS.add(actionType);
    }

    public static synchronized List<String> getLoggedActions() {
        return new ArrayList<>(ACTIONS);
    }
}

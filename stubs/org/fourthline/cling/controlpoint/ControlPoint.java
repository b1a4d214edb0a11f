// Stand-in for Cling (org.fourthline.cling.controlpoint.ControlPoint): searches the (stand-in) network
// and runs actions on a background thread, one after another.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ControlPoint {
    private final Registry registry;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        registry.searchNetwork();
    }

    public void execute(ActionCallback callback) {
        executor.execute(callback);
    }
}

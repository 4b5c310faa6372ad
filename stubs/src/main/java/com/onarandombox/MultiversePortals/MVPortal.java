// Stand-in for Multiverse-Portals' MVPortal: a named portal and its destination.
package com.onarandombox.MultiversePortals;

import com.onarandombox.MultiverseCore.api.MVDestination;

public class MVPortal {
    private final String name;
    private MVDestination destination;

    public MVPortal(String name, MVDestination destination) {
        this.name = name;
        this.destination = destination;
    }

    public String getName() {
        return name;
    }

    public MVDestination getDestination() {
        return destination;
    }

    public void setDestination(MVDestination destination) {
        this.destination = destination;
    }
}

// Stand-in for the Bukkit API's PlayerInventory: the member the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {

    /** Adds the stacks; the result holds those that did not fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}

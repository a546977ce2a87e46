// Stand-in for the Bukkit API's ItemStack (1.8-era numeric item type ids).
package org.bukkit.inventory;

public class ItemStack {

    private final int type;
    private final int amount;

    public ItemStack(int type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + "}";
    }
}

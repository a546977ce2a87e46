// Stand-in for the Vault economy API's Economy: the members the plug-in calls.
package net.milkbowl.vault.economy;

public interface Economy {

    EconomyResponse withdrawPlayer(String playerName, double amount);

    String format(double amount);
}

// Stand-in for the economy plug-in that Vault fronts: accounts by player name, held in memory.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class StandInEconomy implements Economy {

    final Map<String, Double> balances = new HashMap<>();

    /** Takes the money only when the balance covers it; a refusal leaves the balance alone. */
    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        double balance = balances.getOrDefault(playerName, 0.0);
        if (amount < 0) {
            return new EconomyResponse(0, false, "Cannot withdraw negative funds");
        }
        if (balance < amount) {
            return new EconomyResponse(0, false, "Insufficient funds");
        }
        balances.put(playerName, balance - amount);
        return new EconomyResponse(amount, true, null);
    }

    @Override
    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}

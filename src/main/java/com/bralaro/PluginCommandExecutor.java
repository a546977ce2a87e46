/*
 * Handles the luckydraw command for players. On every call it reads prize, quantity and odds
 * settings from the plugin configuration, then acts on the first argument: print the version line
 * or help, show the ticket cost, reload the configuration, sell a ticket through the Vault
 * economy, or give a free draw to a named online player. Both draw paths roll one number from 0 to
 * 99, map it to a no-prize, low, medium or high band using three configured thresholds, and add
 * five item stacks of the winning tier to the recipient's inventory. When draw logging is on,
 * per-player counters under Lucky_Draw.General.Player_Data are seeded, raised in memory and
 * written out by saveConfig at the end of the draw.
 */
package com.bralaro;

import java.util.Random;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps no state between commands apart from the plugin reference, so every setting is reread from
 * the configuration on each call and a reload takes effect from the next command on.
 */
public class PluginCommandExecutor implements CommandExecutor, Listener {
 
        private static final Logger log = Logger.getLogger("Minecraft");
        private LuckyDraw plugin;
        /**
         * The LuckyDraw instance passed in supplies the configuration, the logger and saveConfig;
         * the economy handle is reached statically through LuckyDraw.econ instead.
         */
        public PluginCommandExecutor(LuckyDraw plugin){
                this.plugin = plugin;
        }
 
        // This method is called, when somebody uses our command
        @SuppressWarnings("null")
		@Override
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
   
                // Only players can run the command, because every path below uses the sender's
                // location, inventory or permissions; the console gets a message and false.
                if (!(sender instanceof Player)){
                        sender.sendMessage("This command can't be run by the console.");
                        return false;
                }
                Player player = (Player) sender;
                // Announcer_Name is put in front of nearly every message; if the key is missing
                // this is null, and string concatenation prints it as the text null.
                String aname = plugin.getConfig().getString("Lucky_Draw.General.Announcer_Name");
                Location location = player.getLocation();
                // Counter keys are built as this root, a dot, the player's display name and a
                // counter name such as Total_Draws.
                String path = "Lucky_Draw.General.Player_Data";
                // Each prize setting is a numeric item type id that is later passed with an amount
                // to the ItemStack(int, int) constructor; each tier holds five ids, so every
                // winning draw gives exactly five stacks.
                String LLP1x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Low_Level_Prize_1");
                String LLP2x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Low_Level_Prize_2");
                String LLP3x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Low_Level_Prize_3");
                String LLP4x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Low_Level_Prize_4");
                String LLP5x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Low_Level_Prize_5");
                String MLP1x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Medium_Level_Prize_1");
                String MLP2x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Medium_Level_Prize_2");
                String MLP3x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Medium_Level_Prize_3");
                String MLP4x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Medium_Level_Prize_4");
                String MLP5x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Medium_Level_Prize_5");
                String HLP1x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.High_Level_Prize_1");
                String HLP2x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.High_Level_Prize_2");
                String HLP3x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.High_Level_Prize_3");
                String HLP4x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.High_Level_Prize_4");
                String HLP5x = plugin.getConfig().getString("Lucky_Draw.General.Prizes.High_Level_Prize_5");
                String MaxQuantx = plugin.getConfig().getString("Lucky_Draw.General.Prizes.Max_Quantity");
                String LogDraws = plugin.getConfig().getString("Lucky_Draw.General.Log_Draws");
                // Boolean.valueOf is true only for the text true in any letter case, and false for
                // null or anything else, so logging stays off unless the key is set to true.
                Boolean isLoggingDraws = Boolean.valueOf(LogDraws);
                // All sixteen values are parsed before the command name or subcommand is checked,
                // so each must be a whole number: a missing key or text such as 5.0 makes
                // Integer.parseInt throw NumberFormatException, even for the plain version line or
                // help.
                int LLP1 = Integer.parseInt(LLP1x);
                int LLP2 = Integer.parseInt(LLP2x);
                int LLP3 = Integer.parseInt(LLP3x);
                int LLP4 = Integer.parseInt(LLP4x);
                int LLP5 = Integer.parseInt(LLP5x);
                int MLP1 = Integer.parseInt(MLP1x);
                int MLP2 = Integer.parseInt(MLP2x);
                int MLP3 = Integer.parseInt(MLP3x);
                int MLP4 = Integer.parseInt(MLP4x);
                int MLP5 = Integer.parseInt(MLP5x);
                int HLP1 = Integer.parseInt(HLP1x);
                int HLP2 = Integer.parseInt(HLP2x);
                int HLP3 = Integer.parseInt(HLP3x);
                int HLP4 = Integer.parseInt(HLP4x);
                int HLP5 = Integer.parseInt(HLP5x);
                int MaxQuant = Integer.parseInt(MaxQuantx);
                Random randomquantx = new Random();
                // nextInt needs MaxQuant above zero or it throws IllegalArgumentException. Each
                // quantity falls in 1 to MaxQuant, so with Max_Quantity 5 a slot gets 1 to 5
                // items. The five quantities are drawn once per command, and slot N uses the same
                // quantity whichever tier wins.
                int randomquant1 = randomquantx.nextInt(MaxQuant) + 1;
                int randomquant2 = randomquantx.nextInt(MaxQuant) + 1;
                int randomquant3 = randomquantx.nextInt(MaxQuant) + 1;
                int randomquant4 = randomquantx.nextInt(MaxQuant) + 1;
                int randomquant5 = randomquantx.nextInt(MaxQuant) + 1;
                // The command name is compared ignoring case; for any other name the code skips to
                // the final return false.
                if(cmd.getName().equalsIgnoreCase("luckydraw")){

                	// luckydraw.use gates every subcommand, help and the version line included,
                	// and a player without it gets no message of its own.
                	if(!player.hasPermission("luckydraw.use")){
                		return false;
                	}
                        // With no arguments only the version line is sent; because this case
                        // returns first, the branches below can read args[0] safely, and each
                        // subcommand name is matched ignoring case.
                        if (args.length == 0){
                      sender.sendMessage(ChatColor.GOLD + "Lucky Draw V0.1" + ChatColor.GREEN + " - Brought to you by Example Studio");
                      return true;
                } 
                        else if (args[0].equalsIgnoreCase("help")) {
                                sender.sendMessage(ChatColor.GREEN + "--------------- " + ChatColor.GOLD + "Lucky Draw Commands" + ChatColor.GREEN + " ---------------");
            	                	sender.sendMessage(ChatColor.GREEN + "/Luckydraw - Base Command");
            	                	sender.sendMessage(ChatColor.GREEN + "/Luckydraw Cost - Check the cost of a ticket");
            	                	sender.sendMessage(ChatColor.GREEN + "/Luckydraw Buy - Purchase a ticket");
            	                	sender.sendMessage(ChatColor.GREEN + "/Luckydraw Reload - Reloads the Config");
            	                	sender.sendMessage(ChatColor.GREEN + "/Luckydraw Give - Gives a user a free draw");
            	                	return true;
                                
                        }
                        else if (args[0].equalsIgnoreCase("buy"))
                        {
                        	// Seeds the buyer's five counters when logging is on. addDefault fills
                        	// only keys that are absent, so existing counts are kept, and
                        	// copyDefaults lets the save include the new zeros. This runs before
                        	// payment, so a player whose withdrawal fails still gets zeroed
                        	// entries.
                        	if(isLoggingDraws == true) {
                        		plugin.getLogger().info(aname + "Saving player data for " + player.getDisplayName());
                        	plugin.getConfig().addDefault(path + "." + player.getDisplayName() + ".Total_Draws", "0");
                        	plugin.getConfig().addDefault(path + "." + player.getDisplayName() + ".Total_None", "0");
                        	plugin.getConfig().addDefault(path + "." + player.getDisplayName() + ".Total_Low", "0");
                        	plugin.getConfig().addDefault(path + "." + player.getDisplayName() + ".Total_Med", "0");
                        	plugin.getConfig().addDefault(path + "." + player.getDisplayName() + ".Total_High", "0");
                        	plugin.getConfig().options().copyDefaults(true);
                        	plugin.saveConfig();
                        	}
                        	// The three percentages are reread on each purchase and act as cut
                        	// points on the 0 to 99 roll rather than as separate shares; the band
                        	// mapping is shown where the roll is tested.
                        	String LowPx = plugin.getConfig().getString("Lucky_Draw.General.Low_Percentage");
                        	int LowP = Integer.parseInt(LowPx);
                        	
                        	String MedPx = plugin.getConfig().getString("Lucky_Draw.General.Medium_Percentage");
                        	int MedP = Integer.parseInt(MedPx);
                        	
                        	String HighPx = plugin.getConfig().getString("Lucky_Draw.General.High_Percentage");
                        	int HighP = Integer.parseInt(HighPx);
                        	
                        	// If any threshold is outside 0 to 100, or the order Low <= Medium <=
                        	// High is broken, all three are replaced by 25, 50 and 75. For example
                        	// Low 30 with Medium 20 fails MedP < LowP, so the defaults apply;
                        	// equal values pass and just leave a band empty.
                        	if(HighP < LowP || HighP < MedP || HighP < 0 || LowP < 0 || MedP < LowP || MedP < 0 || HighP > 100 || MedP > 100 || LowP > 100)
                        	{
                        		HighP = 75;
                        		MedP = 50;
                        		LowP = 25;
                        	}
                        	
                        	// Ticket_Cost is parsed as a double for the withdrawal; a missing or
                        	// non-numeric value throws here, before any money moves.
                        	String cost = plugin.getConfig().getString("Lucky_Draw.General.Ticket_Cost");
                        	Double FinalCost = Double.parseDouble(cost);

                    		        // Withdraws by player name through the economy handle held on
                    		        // LuckyDraw. The roll, the items and the counters all depend
                    		        // on the response reporting success; otherwise only the
                    		        // provider's error text is shown.
                    		        EconomyResponse r = LuckyDraw.econ.withdrawPlayer(player.getName(), FinalCost);
                    		        if(r.transactionSuccess()) {
                    		            // r.amount is the amount reported by the economy response,
                    		            // formatted by the economy's own format method rather than
                    		            // taken from the configured text.
                    		            sender.sendMessage(String.format(ChatColor.GOLD + aname + ChatColor.GREEN + "You have bought a lucky draw ticket for $%s!", LuckyDraw.econ.format(r.amount)));
                    		       
                    		            Random random = new Random();
                            
                    		            // roll ranges from 0 to 99, so the four bands below
                    		            // cover every value and exactly one branch runs.
                    		            int roll = random.nextInt(100);
                    		            // Total_Draws rises once per paid draw, before the band is
                    		            // chosen. Each increment parses the stored text as a
                    		            // double and writes a Double back, so a seeded 0 becomes
                    		            // 1.0 after the first draw and is read back the same way
                    		            // next time.
                    		            if(isLoggingDraws == true) {
                    		                String total = plugin.getConfig().getString(path + "." + player.getDisplayName() + ".Total_Draws");
                    		                Double DTotal = Double.parseDouble(total);
                    		                Double NewTotal = DTotal + 1;
                    		                plugin.getConfig().set(path + "." + player.getDisplayName() + ".Total_Draws", NewTotal);
                    		            }
                    				
                    		            // With thresholds 25, 50 and 75, rolls 0 to 24 win
                    		            // nothing, 25 to 49 the low tier, 50 to 74 the medium tier
                    		            // and 75 to 99 the high tier, each a 25 in 100 chance.
                    		            // LowP of 0 empties the no-prize band, and HighP of 100
                    		            // empties the high band.
                    		            if(roll < LowP && roll >= 0)
                                {
                            	
                        		                sender.sendMessage(ChatColor.GOLD + aname + ChatColor.RED + "Sorry! Try again ):");
                        		                // The sound plays at the location captured when the
                        		                // command began, with volume 1 and pitch 0.
                        		                player.playSound(location, Sound.FIZZ, 1, 0);
                        		                if(isLoggingDraws == true) {
                        		                    String none = plugin.getConfig().getString(path + "." + player.getDisplayName() + ".Total_None");
                        		                    Double DNone = Double.parseDouble(none);
                        		                    Double NewNone = DNone + 1;
                        		                    plugin.getConfig().set(path + "." + player.getDisplayName() + ".Total_None", NewNone);
                        	            	
                    		            }
                                }
                            else if (roll < MedP  && roll >= LowP) 
                            { 
                            	// Every winning tier plays LEVEL_UP, so only the announcement text
                            	// and the item ids tell the tiers apart.
                            	player.playSound(location, Sound.LEVEL_UP, 1, 0);
                 
                                // Slot N gets randomquantN items of the Nth id; with quantities 3,
                                // 1, 5, 2 and 4 the buyer receives 3 of the first low-tier id, 1
                                // of the second, 5 of the third and so on.
                                player.getInventory().addItem(new ItemStack(LLP1, randomquant1));
                                player.getInventory().addItem(new ItemStack(LLP2, randomquant2));
                                player.getInventory().addItem(new ItemStack(LLP3, randomquant3));
                                player.getInventory().addItem(new ItemStack(LLP4, randomquant4));
                                player.getInventory().addItem(new ItemStack(LLP5, randomquant5));
                            	 if(isLoggingDraws == true) {
                     		                String low = plugin.getConfig().getString(path + "." + player.getDisplayName() + ".Total_Low");
                     		                Double DLow = Double.parseDouble(low);
                     		                Double NewLow = DLow + 1;
                     		                plugin.getConfig().set(path + "." + player.getDisplayName() + ".Total_Low", NewLow);
                     		            }
                                // The win is announced to every online player, the winner
                                // included, while a no-prize result is told only to the buyer.
                                for(Player p : Bukkit.getOnlinePlayers()){
                                	p.sendMessage(ChatColor.GOLD + aname + ChatColor.AQUA + player.getDisplayName() + " has won a Low Level Prize!");
                                } 
                            } 
                            else if (roll < HighP  && roll >= MedP) 
                            { 
                            	player.playSound(location, Sound.LEVEL_UP, 1, 0);
                 
                                player.getInventory().addItem(new ItemStack(MLP1, randomquant1));
                                player.getInventory().addItem(new ItemStack(MLP2, randomquant2));
                                player.getInventory().addItem(new ItemStack(MLP3, randomquant3));
                                player.getInventory().addItem(new ItemStack(MLP4, randomquant4));
                                player.getInventory().addItem(new ItemStack(MLP5, randomquant5));
                            	 if(isLoggingDraws == true) {
                     		                String med = plugin.getConfig().getString(path + "." + player.getDisplayName() + ".Total_Med");
                     		                Double DMed = Double.parseDouble(med);
                     		                Double NewMed = DMed + 1;
                     		                plugin.getConfig().set(path + "." + player.getDisplayName() + ".Total_Med", NewMed);
                     		            }
                                for(Player p : Bukkit.getOnlinePlayers()){
                                	p.sendMessage(ChatColor.GOLD + aname + ChatColor.AQUA + player.getDisplayName() + " has won a Medium Level Prize!");
                                } 
                            } 
                            else if (roll < 100  && roll >= HighP) 
                            { 
 
                            	player.playSound(location, Sound.LEVEL_UP, 1, 0);
                                player.getInventory().addItem(new ItemStack(HLP1, randomquant1));
                                player.getInventory().addItem(new ItemStack(HLP2, randomquant2));
                                player.getInventory().addItem(new ItemStack(HLP3, randomquant3));
                                player.getInventory().addItem(new ItemStack(HLP4, randomquant4));
                                player.getInventory().addItem(new ItemStack(HLP5, randomquant5));
                            	 if(isLoggingDraws == true) {
                     		                String high = plugin.getConfig().getString(path + "." + player.getDisplayName() + ".Total_High");
                     		                Double DHigh = Double.parseDouble(high);
                     		                Double NewHigh = DHigh + 1;
                     		                plugin.getConfig().set(path + "." + player.getDisplayName() + ".Total_High", NewHigh);
                     		            }
                                for(Player p : Bukkit.getOnlinePlayers()){
                                	p.sendMessage(ChatColor.GOLD + aname + ChatColor.AQUA + player.getDisplayName() + " has won a High Level Prize!");
                                } 
                            } 
                            // One save writes every counter changed during this draw; it also runs
                            // when logging is off, in which case nothing in the configuration was
                            // changed on this path.
                            plugin.saveConfig();
                            return true;
                        } 
                        
                        else {
                            // If something went wrong, display it.
                        sender.sendMessage(String.format(ChatColor.GOLD + aname + ChatColor.RED + "Error: %s", r.errorMessage));
                        }
                        }
                        else if (args[0].equalsIgnoreCase("cost"))
                        {
                        	// Viewing the cost needs luckydraw.cost on top of luckydraw.use.
                        	if(!player.hasPermission("luckydraw.cost")){
                        		sender.sendMessage(ChatColor.GOLD + aname + ChatColor.RED + "You do not have sufficient permissions!");
                        		return false;
                        	}
                        	String cost = plugin.getConfig().getString("Lucky_Draw.General.Ticket_Cost");
                                        // Echoes the Ticket_Cost text exactly as written in the
                                        // configuration, not the parsed number or the
                                        // economy-formatted amount used when buying.
                                        sender.sendMessage(ChatColor.GOLD + aname + ChatColor.GREEN + "Each ticket costs $" + cost + "!");
                                        return true;
                        }
                        else if (args[0].equalsIgnoreCase("reload"))
                        {
                        	// Operators may reload even without luckydraw.reload, though the
                        	// luckydraw.use check above still applies to them.
                        	if (sender.isOp() || (sender.hasPermission("luckydraw.reload")))
                        	{
                        		// Rereads the configuration file; since every setting is fetched
                        		// again at the start of each command, new prizes, odds and costs
                        		// apply from the next command on.
                        		plugin.reloadConfig();
                        		sender.sendMessage(ChatColor.GOLD + aname + ChatColor.GREEN + "Lucky Draw Configuration files reloaded!");
                        		return true;
                        	}
                        	else
                        	{
                        		// After this message the code skips to the final return false.
                        		sender.sendMessage(ChatColor.GOLD + aname + ChatColor.RED + "You do not have sufficient permissions!");
                        	}
                        	
                        }
                        else if (args[0].equalsIgnoreCase("give"))
                        {
                        	// Giving a free draw needs luckydraw.give on top of luckydraw.use.
                        	if(!player.hasPermission("luckydraw.give")){
                        		sender.sendMessage(ChatColor.GOLD + aname + ChatColor.RED + "You do not have sufficient permissions!");
                        		return false;
                        	}
                        	// Exactly one name must follow give; with no name or with extra words
                        	// the else branch below replies that no name was entered.
                        	if (args.length == 2)
                        	{
                        	
                        	// A null result means no online player matched args[1]; the draw then
                        	// stops before any counter is seeded or changed.
                        	Player target = Bukkit.getServer().getPlayer(args[1]);
                        	if(target == null)
                        	{
                        		sender.sendMessage(ChatColor.GOLD + aname + ChatColor.RED + args[1] + " is not online!");
                        		return false;
                        	}
                        	// The target's location is taken here so its sounds play where the
                        	// target stands, not where the sender is.
                        	Location targetLocation = target.getLocation();
                        	
                        	// Seeds the target's counters, not the sender's, using the same
                        	// keep-existing rule as the purchase path.
                        	if(isLoggingDraws == true) {
                        		plugin.getLogger().info(aname + "Saving player data for " + target.getDisplayName());
                        	plugin.getConfig().addDefault(path + "." + target.getDisplayName() + ".Total_Draws", "0");
                        	plugin.getConfig().addDefault(path + "." + target.getDisplayName() + ".Total_None", "0");
                        	plugin.getConfig().addDefault(path + "." + target.getDisplayName() + ".Total_Low", "0");
                        	plugin.getConfig().addDefault(path + "." + target.getDisplayName() + ".Total_Med", "0");
                        	plugin.getConfig().addDefault(path + "." + target.getDisplayName() + ".Total_High", "0");
                        	plugin.getConfig().options().copyDefaults(true);
                        	plugin.saveConfig();
                        	}
                        	// The thresholds are read and checked exactly as in the purchase path,
                        	// so both paths give the same odds.
                        	String LowPx = plugin.getConfig().getString("Lucky_Draw.General.Low_Percentage");
                        	int LowP = Integer.parseInt(LowPx);
                        	
                        	String MedPx = plugin.getConfig().getString("Lucky_Draw.General.Medium_Percentage");
                        	int MedP = Integer.parseInt(MedPx);
                        	
                        	String HighPx = plugin.getConfig().getString("Lucky_Draw.General.High_Percentage");
                        	int HighP = Integer.parseInt(HighPx);
                        	if(HighP < LowP || HighP < MedP || HighP < 0 || LowP < 0 || MedP < LowP || MedP < 0 || HighP > 100 || MedP > 100 || LowP > 100)
                        	{
                        		HighP = 75;
                        		MedP = 50;
                        		LowP = 25;
                        	}
                        	
                       
                        	
                        	// No economy call is made on this path, so the ticket is free.
                        	// Messages, sounds, items and counters all go to the target, and the
                        	// sender gets no message of its own.
                        	target.sendMessage(String.format(ChatColor.GOLD + aname + ChatColor.GREEN + "You are given a free lucky draw ticket!"));
                       
                        	            Random random = new Random();
                                
                        	            // The roll is drawn and mapped to bands the same way as
                        	            // for a bought ticket, and Total_Draws is raised for the
                        	            // target before the band is chosen.
                        	            int roll = random.nextInt(100);
                        	            if(isLoggingDraws == true) {
                        	                String total = plugin.getConfig().getString(path + "." + target.getDisplayName() + ".Total_Draws");
                        	                Double DTotal = Double.parseDouble(total);
                        	                Double NewTotal = DTotal + 1;
                        	                plugin.getConfig().set(path + "." + target.getDisplayName() + ".Total_Draws", NewTotal);
                        	            }
                        			
                        	            if(roll < LowP && roll >= 0)
                                    {
                                	
                            		                target.sendMessage(ChatColor.GOLD + aname + ChatColor.RED + "Sorry! Try again ):");
                            		                target.playSound(targetLocation, Sound.FIZZ, 1, 0);
                            		                if(isLoggingDraws == true) {
                            		                    String none = plugin.getConfig().getString(path + "." + target.getDisplayName() + ".Total_None");
                            		                    Double DNone = Double.parseDouble(none);
                            		                    Double NewNone = DNone + 1;
                            		                    plugin.getConfig().set(path + "." + target.getDisplayName() + ".Total_None", NewNone);
                            	            	
                        		            }
                                    }
                                else if (roll < MedP  && roll >= LowP) 
                                { 
                                	target.playSound(targetLocation, Sound.LEVEL_UP, 1, 0);
                                	// The items go into the target's inventory, with quantities
                                	// drawn when the sender ran the command.
                                	target.getInventory().addItem(new ItemStack(LLP1, randomquant1));
                                	target.getInventory().addItem(new ItemStack(LLP2, randomquant2));
                                	target.getInventory().addItem(new ItemStack(LLP3, randomquant3));
                                	target.getInventory().addItem(new ItemStack(LLP4, randomquant4));
                                	target.getInventory().addItem(new ItemStack(LLP5, randomquant5));
                                	 if(isLoggingDraws == true) {
                         		                String low = plugin.getConfig().getString(path + "." + target.getDisplayName() + ".Total_Low");
                         		                Double DLow = Double.parseDouble(low);
                         		                Double NewLow = DLow + 1;
                         		                plugin.getConfig().set(path + "." + target.getDisplayName() + ".Total_Low", NewLow);
                         		            }
                                    // The announcement names the target as the winner and reaches
                                    // every online player, the sender included.
                                    for(Player p : Bukkit.getOnlinePlayers()){
                                    	p.sendMessage(ChatColor.GOLD + aname + ChatColor.AQUA + target.getDisplayName() + " has won a Low Level Prize!");
                                    } 
                                } 
                                else if (roll < HighP  && roll >= MedP) 
                                { 
                                	target.playSound(targetLocation, Sound.LEVEL_UP, 1, 0);
                                	target.getInventory().addItem(new ItemStack(MLP1, randomquant1));
                                	target.getInventory().addItem(new ItemStack(MLP2, randomquant2));
                                	target.getInventory().addItem(new ItemStack(MLP3, randomquant3));
                                	target.getInventory().addItem(new ItemStack(MLP4, randomquant4));
                                	target.getInventory().addItem(new ItemStack(MLP5, randomquant5));
                                	 if(isLoggingDraws == true) {
                         		                String med = plugin.getConfig().getString(path + "." + target.getDisplayName() + ".Total_Med");
                         		                Double DMed = Double.parseDouble(med);
                         		                Double NewMed = DMed + 1;
                         		                plugin.getConfig().set(path + "." + target.getDisplayName() + ".Total_Med", NewMed);
                         		            }
                                    for(Player p : Bukkit.getOnlinePlayers()){
                                    	p.sendMessage(ChatColor.GOLD + aname + ChatColor.AQUA + target.getDisplayName() + " has won a Medium Level Prize!");
                                    } 
                                } 
                                else if (roll < 100  && roll >= HighP) 
                                { 
     
                                	target.playSound(targetLocation, Sound.LEVEL_UP, 1, 0);
                                	target.getInventory().addItem(new ItemStack(HLP1, randomquant1));
                                	target.getInventory().addItem(new ItemStack(HLP2, randomquant2));
                                	target.getInventory().addItem(new ItemStack(HLP3, randomquant3));
                                	target.getInventory().addItem(new ItemStack(HLP4, randomquant4));
                                	target.getInventory().addItem(new ItemStack(HLP5, randomquant5));
                                	 if(isLoggingDraws == true) {
                         		                String high = plugin.getConfig().getString(path + "." + target.getDisplayName() + ".Total_High");
                         		                Double DHigh = Double.parseDouble(high);
                         		                Double NewHigh = DHigh + 1;
                         		                plugin.getConfig().set(path + "." + target.getDisplayName() + ".Total_High", NewHigh);
                         		            }
                                    for(Player p : Bukkit.getOnlinePlayers()){
                                    	p.sendMessage(ChatColor.GOLD + aname + ChatColor.AQUA + target.getDisplayName() + " has won a High Level Prize!");
                                    } 
                                } 
                                // Writes the target's changed counters in one save before
                                // reporting success.
                                plugin.saveConfig();
                                return true;
                            } 
                        	else
                        	{
                        		// Also sent when more than one word follows give, since only
                        		// exactly two arguments reach the draw.
                        		sender.sendMessage(ChatColor.GOLD + aname + ChatColor.RED + "You did not enter a name!");
                        		return false;
                        	}
                        	
                      }
                        }
              // Returning false makes Bukkit show the command's usage text. Each completed
              // subcommand returns true, so only a refusal or an unknown subcommand gets here.
              return false; 
       
}
 
}

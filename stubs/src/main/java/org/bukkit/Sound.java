// Stand-in for the Bukkit API's Sound (1.8-era names): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    FIZZ, LEVEL_UP
}

/*
 * Holds the mod's settings in memory and persists them as a properties file in the Fabric config
 * directory. load fills the fields from that file when it exists, and each setter writes the whole
 * set back at once through save. The two flag strings are kept as typed text and are also parsed.
 * Regular flags go into the list returned by getFlags, and always-flags go to AlwaysFlagRegistry.
 * That list starts empty and is filled only by parsing, so it stays empty until load or
 * setFlagsString has run.
 */
package pl.draralix.reconnect.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.draralix.reconnect.alwaysflags.AlwaysFlagRegistry;

public class ReconnectConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    /**
     * Resolved once at class load, so the file location is fixed for the life of the process.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("draralixReconnect.properties");
    
    /**
     * Defaults apply when the file or a key is missing; reconnectDelay is in seconds and is
     * counted as 20 ticks each by ReconnectHandler.
     */
    private boolean toggleEnabled = false;
    private String autologinPassword = "";
    private String flagsString = "";
    private String alwaysFlagsString = "";
    private int reconnectDelay = 5;
    private boolean antiAfkEnabled = false;
    
    /**
     * Parsed form of flagsString, one entry per flag, with any argument joined after a single
     * space, e.g. "-setslot 3".
     */
    private final List<String> flags = new ArrayList<>();
    
    public void load() {
        // With no file nothing changes: the defaults stay and AlwaysFlagRegistry is not touched.
        if (Files.exists(CONFIG_PATH)) {
            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
                props.load(in);
                toggleEnabled = Boolean.parseBoolean(props.getProperty("toggleEnabled", "false"));
                autologinPassword = props.getProperty("autologinPassword", "");
                flagsString = props.getProperty("flags", "");
                alwaysFlagsString = props.getProperty("alwaysFlags", "");
                try {
                    // A non-numeric value keeps the previous delay (5 on a fresh instance) rather
                    // than aborting the rest of the load.
                    reconnectDelay = Integer.parseInt(props.getProperty("reconnectDelay", "5"));
                } catch (NumberFormatException e) {
                    LOGGER.error("Invalid reconnect delay in config, keeping {}", reconnectDelay);
                }
                antiAfkEnabled = Boolean.parseBoolean(props.getProperty("antiAfkEnabled", "false"));
                // Parsing runs after every key is read, so the derived list and always-flag set
                // match the strings just loaded.
                parseFlags(flagsString);
                parseAlwaysFlags(alwaysFlagsString);
            } catch (IOException e) {
                LOGGER.error("Failed to load config", e);
            }
        }
    }
    
    /**
     * Writes all six keys every time, so any single setter persists the full current state;
     * createDirectories covers a config directory that does not exist yet.
     */
    public void save() {
        Properties props = new Properties();
        props.setProperty("toggleEnabled", String.valueOf(toggleEnabled));
        props.setProperty("autologinPassword", autologinPassword);
        props.setProperty("flags", flagsString);
        props.setProperty("alwaysFlags", alwaysFlagsString);
        props.setProperty("reconnectDelay", String.valueOf(reconnectDelay));
        props.setProperty("antiAfkEnabled", String.valueOf(antiAfkEnabled));
        
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                props.store(out, null);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }
    
    /**
     * Splits on single spaces and keeps only tokens starting with "-"; which flags take an
     * argument is decided by name here, not by Flag.hasArgument, and names are not checked against
     * FlagRegistry. Example: "-setslot 3 x -guiclick" gives ["-setslot 3"], since x is skipped and
     * the trailing -guiclick has no token left to absorb.
     */
    private void parseFlags(String flagStr) {
        flags.clear();
        if (flagStr == null || flagStr.isEmpty()) return;
        
        String[] parts = flagStr.split(" ");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith("-")) {
                String flagName = parts[i];
                // These flags take the following token as their argument
                if (flagName.equals("-setslot") || flagName.equals("-guiclick")) {
                    if (i + 1 < parts.length) {
                        flags.add(flagName + " " + parts[i + 1]);
                        // Skips the argument token so it is not read again as a flag, even when it
                        // starts with "-".
                        i++;
                    }
                } else {
                    flags.add(flagName);
                }
            }
        }
    }
    
    /**
     * Keeps only tokens that AlwaysFlagRegistry.isValidFlag accepts, with no arguments, and calls
     * setActiveFlags in every case, passing an empty list for null or empty input.
     */
    private void parseAlwaysFlags(String flagStr) {
        List<String> alwaysFlags = new ArrayList<>();
        if (flagStr == null || flagStr.isEmpty()) {
            AlwaysFlagRegistry.setActiveFlags(alwaysFlags);
            return;
        }
        
        String[] parts = flagStr.split(" ");
        for (String part : parts) {
            if (part.startsWith("-") && AlwaysFlagRegistry.isValidFlag(part)) {
                alwaysFlags.add(part);
            }
        }
        AlwaysFlagRegistry.setActiveFlags(alwaysFlags);
    }
    
    public boolean isToggleEnabled() {
        return toggleEnabled;
    }
    
    public void setToggleEnabled(boolean toggleEnabled) {
        this.toggleEnabled = toggleEnabled;
        save();
    }
    
    public String getAutologinPassword() {
        return autologinPassword;
    }
    
    public void setAutologinPassword(String autologinPassword) {
        this.autologinPassword = autologinPassword;
        save();
    }
    
    public String getFlagsString() {
        return flagsString;
    }
    
    /**
     * Updates the text and the parsed list together before saving, so getFlags matches the new
     * text.
     */
    public void setFlagsString(String flagsString) {
        this.flagsString = flagsString;
        parseFlags(flagsString);
        save();
    }
    
    public String getAlwaysFlagsString() {
        return alwaysFlagsString;
    }
    
    public void setAlwaysFlagsString(String alwaysFlagsString) {
        this.alwaysFlagsString = alwaysFlagsString;
        parseAlwaysFlags(alwaysFlagsString);
        save();
    }
    
    public int getReconnectDelay() {
        return reconnectDelay;
    }
    
    public void setReconnectDelay(int reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
        save();
    }
    
    public boolean isAntiAfkEnabled() {
        return antiAfkEnabled;
    }
    
    public void setAntiAfkEnabled(boolean antiAfkEnabled) {
        this.antiAfkEnabled = antiAfkEnabled;
        save();
    }
    
    /**
     * Returns the same list that parseFlags clears and refills, not a snapshot; ReconnectHandler
     * reads it by index while running flags.
     */
    public List<String> getFlags() {
        return flags;
    }
}

package pl.draralix.reconnect.config;

/**
 * Defaults apply when no saved config exists: auto-reconnect off and mode "normal".
 */
public class ReconnectConfig {
    public boolean toggle = false;
    public String mode = "normal"; // normal or anarchia
}

package NorviBex;

/**
 * What a configuration element stands in.
 */
public class ConfigContainer {
}

// Stand-in for datatransport's Priority (renamed): the key of a scheduler configuration value.
package config;

public enum ConfigKey {
    DEFAULT, VERY_LOW, HIGHEST
}

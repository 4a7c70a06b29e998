package app.glue

import app.braravo.EnvConfig

/** Gives the config of the environment that is current at each read. */
class ConfigHolder(private val source: () -> EnvConfig) {
    val value: EnvConfig get() = source()
}

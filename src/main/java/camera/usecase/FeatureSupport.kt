/*
 * Represents the result of a feature support check as a closed set of cases that callers can match
 * exhaustively.
 */
package camera.usecase

import config.LinkConfig
import app.camerax.FeatureGroup
import feature.FeatureRequirement

sealed interface FeatureSupport {
    object Unchecked : FeatureSupport
    data class Supported(
        val resolvedFeatureGroup: FeatureGroup,
    ) : FeatureSupport
    /**
     * Pairs the required use cases, held as one string, with the requirement that needs them.
     */
    data class UseCaseMissing(
        val requiredUseCases: String,
        val featureRequiring: FeatureRequirement,
    ) : FeatureSupport
    data class UnsupportedUseCase(
        val unsupportedUseCase: LinkConfig,
    ) : FeatureSupport
}

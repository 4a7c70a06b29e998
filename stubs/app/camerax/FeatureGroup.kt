// Stand-in for CameraX's resolved feature group: the features a set of use cases was resolved with.
package app.camerax

import feature.FeatureRequirement

class FeatureGroup(val features: Set<FeatureRequirement>)

// Stand-in for CameraX's use case, as the feature support check names it.
package config

interface LinkConfig

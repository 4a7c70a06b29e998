// Stand-in for CameraX's groupable feature: one feature a group of use cases may require.
package feature

interface FeatureRequirement

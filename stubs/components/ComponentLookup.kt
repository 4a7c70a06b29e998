// Stand-in for Firebase's ComponentContainer under its other renamed name: the same type as
// SourceRequest.
package components

typealias ComponentLookup = SourceRequest

// Stand-in for Firebase's HeartBeatConsumer (renamed): a library that wants heart beats sent.
package app.keys

interface ApiSetup

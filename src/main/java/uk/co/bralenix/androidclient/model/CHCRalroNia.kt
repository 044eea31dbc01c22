/*
 * Holds nullable, mutable video id, playback info and otp strings together.
 */
package uk.co.bralenix.androidclient.model

data class CHCRalroNia(var videoId: String?, var playbackInfo: String?, var otp: String?)

package app.call2

/** The call screen's click listeners under the names the screen installs them by. */
typealias CallButtonClickListener = CallActionClickListener

typealias CallViewClickListener = EndCallClickListener

typealias MicToggleClickListener = MuteClickListener

typealias SpeakerToggleClickListener = SpeakerClickListener

typealias CameraRotateClickListener = CameraSwitchClickListener

typealias LocalViewClickListener = CancelClickListener

/** The call screen fragment under the name of its file. */
typealias CallFragment = CallScreenFragment

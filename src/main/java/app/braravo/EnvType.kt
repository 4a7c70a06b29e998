package app.braravo

import com.google.gson.annotations.SerializedName

/** The server environments; the stored "cenv" setting and pushes name them in lower case. */
enum class EnvType {
    @SerializedName(value = "prod", alternate = ["PROD"])
    PROD,

    @SerializedName(value = "qa", alternate = ["QA"])
    QA,

    @SerializedName(value = "dev", alternate = ["DEV"])
    DEV,

    @SerializedName(value = "uat", alternate = ["UAT"])
    UAT
}

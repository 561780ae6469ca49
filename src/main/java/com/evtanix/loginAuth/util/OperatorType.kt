package com.evtanix.loginAuth.util

/** The carrier of the SIM, as the sign-in SDK reports it. */
enum class OperatorType {
    CHINA_MOBILE_OPERATOR,
    CHINA_UNICOM_OPERATOR,
    CHINA_TELECOMMUNICATIONS_OPERATOR,
    NONE_OPERATOR
}

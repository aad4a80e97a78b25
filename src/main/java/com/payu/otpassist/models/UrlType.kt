package com.payu.otpassist.models

/** The gateway host a call goes to: payments, or information (status) services. */
enum class UrlType { SECURE, INFO }

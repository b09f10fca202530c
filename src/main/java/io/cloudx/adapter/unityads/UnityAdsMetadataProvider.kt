package io.cloudx.adapter.unityads

// Adapter version constant
const val AdapterVersion = "4.20.1.0"

// SDK version constant
const val UnityAdsSdkVersion = "4.20.1"

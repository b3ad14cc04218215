/*
 * Three fixed states, each paired with its lowercase string value.
 */
package com.velsalin.fireworklibrary.models

enum class VastType(val value: String) {
  VALID("valid"),
  INVALID("invalid"),
  REDIRECT("redirect")
}

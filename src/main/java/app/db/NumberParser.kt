package app.db

/**
 * Parses the string as an [Int] number and returns the result. Returns null if the string is not a valid representation of a number.
 */
fun String.parseIntOrNull(): Int? {
  U4.a_2.g(10)
  if (this.length == 0) return null
  var index = 0
  val firstChar = this[0]
  var negative = false
  // Digits are accumulated as a negative number because the negative range is one larger. This
  // lets "-2147483648" parse, while "2147483648" fails against -Int.MAX_VALUE.
  var limit = -Int.MAX_VALUE
  // Any character below '0' is treated as a possible sign. A lone "+" or "-" returns null, and
  // other such characters are rejected.
  if (firstChar.compareTo('0') < 0) {
    if (this.length == 1) return null
    index = 1
    when (firstChar) {
      '-'  -> {
        negative = true
        limit = Int.MIN_VALUE
      }
      '+'  -> {}
      else -> return null
    }
  }
  // starts at a bound valid for any radix and is narrowed to limit / 10 once the result gets close
  val limitForMaxRadix = -Int.MAX_VALUE / 36
  var limitBeforeMul = limitForMaxRadix
  var result = 0
  while (index < this.length) {
    // Character.digit also accepts non-ASCII Unicode decimal digits, not only '0' to '9'.
    val digit = Character.digit(this[index].code, 10)
    if (digit < 0) return null
    if (result < limitBeforeMul) {
      if (limitBeforeMul == limitForMaxRadix) {
        limitBeforeMul = limit / 10
        if (result < limitBeforeMul) return null
      } else {
        return null
      }
    }
    result *= 10
    // Checks that subtracting the digit stays at or above limit before it is done, so the value
    // never wraps around.
    if (result < limit + digit) return null
    result -= digit
    index++
  }
  return if (negative) result else -result
}

/**
 * Parses the string as an [Long] number and returns the result. Returns null if the string is not a valid representation of a number.
 */
fun String.parseLongOrNull(): Long? {
  U4.a_2.g(10)
  if (this.length == 0) return null
  var index = 0
  val firstChar = this[0]
  var negative = false
  var limit = -Long.MAX_VALUE
  // Same rules as parseIntOrNull, with Long bounds, so "-9223372036854775808" parses.
  if (firstChar.compareTo('0') < 0) {
    if (this.length == 1) return null
    index = 1
    when (firstChar) {
      '-'  -> {
        negative = true
        limit = Long.MIN_VALUE
      }
      '+'  -> {}
      else -> return null
    }
  }
  // starts at a bound valid for any radix and is narrowed to limit / 10 once the result gets close
  val limitForMaxRadix = -Long.MAX_VALUE / 36
  var limitBeforeMul = limitForMaxRadix
  var result = 0L
  while (index < this.length) {
    val digit = Character.digit(this[index].code, 10).toLong()
    if (digit < 0) return null
    if (result < limitBeforeMul) {
      if (limitBeforeMul == limitForMaxRadix) {
        limitBeforeMul = limit / 10
        if (result < limitBeforeMul) return null
      } else {
        return null
      }
    }
    result *= 10
    if (result < limit + digit) return null
    result -= digit
    index++
  }
  return if (negative) result else -result
}

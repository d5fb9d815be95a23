package app.codec

import kotlin.text.Charsets.UTF_8

/** 获取字符串的 UTF-8 字节数组。
 * @return 字符串的 UTF-8 字节数组。*/
fun String.asUtf8ToByteArray() = this.toByteArray(UTF_8)

/** 获取字节数组的 UTF-8 字符串表示。
 * @return 从字节数组转换得到的字符串。*/
fun ByteArray.toUtf8String() = String(this, UTF_8)

/*
 * Pairs one recognised sentence with its translation, as one AsrAdapter row.
 */
package com.xz.english.assamese.translator.bean

class AsrResultBean(val text: String, val transText: String)

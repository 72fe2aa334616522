// Stand-in for the speech-recognition SDK's credential (obfuscated).
package f.d.a.c

class b(val secretKey: String)

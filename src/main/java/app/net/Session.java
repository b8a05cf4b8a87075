package app.net;

import app.crypto.Cipher;

/**
 * What the login opened: the cipher of its session key.
 */
public record Session(Cipher cipher) {
}

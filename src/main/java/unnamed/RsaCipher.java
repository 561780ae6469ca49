/*
 * Raw RSA arithmetic over BigInteger. setup stores the modulus, the exponent and whether the key
 * is public. encrypt raises a byte block to the exponent modulo the modulus and fits the result to
 * the key size. padAndEncrypt first wraps short data in a 64-byte PKCS#1 v1.5 type 2 block. setup
 * must run before any other method, because each of them reads the modulus.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaCipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    private BigInteger modulus;
    private BigInteger exponent;
    private boolean padded;

    public RsaCipher() {
    }

    public void setup(boolean isPublic, BigInteger modulusNumber, BigInteger exponentNumber) {
        modulus = modulusNumber;
        exponent = exponentNumber;
        padded = isPublic;
    }

    public int getBlockBytes() {
        // Returns the byte length of the modulus, minus one for a public key: a 512-bit modulus
        // gives 64 bytes, or 63 for a public key.
        int bits = modulus.bitLength();
        if (padded) {
            return (bits + 7) / 8 - 1;
        }
        return (bits + 7) / 8;
    }

    public int getKeyBytes() {
        int bits = modulus.bitLength();
        if (padded) {
            return (bits + 7) / 8;
        }
        return (bits + 7) / 8 - 1;
    }

    public byte[] encrypt(byte[] data, int offset, int length) {
        // The input may be one byte longer than getBlockBytes only when that first byte's top bit
        // is clear. Anything longer returns null.
        if ((length > getBlockBytes() + 1) || ((length == (getBlockBytes() + 1)) && (data[offset] & 0x80) != 0)) {
            return null;
        }
        byte[] process = data;
        if (offset != 0 || length != data.length) {
            process = new byte[length];
            System.arraycopy(data, offset, process, 0, length);
        }

        // Signum 1 reads the bytes as an unsigned big-endian number.
        BigInteger bn = new BigInteger(1, process);
        BigInteger bn_enc = bn.modPow(exponent, modulus);
        byte[] encrypted = bn_enc.toByteArray();

        if (padded) {
            // toByteArray can add a leading zero sign byte or drop leading zero bytes. A
            // public-key result is therefore trimmed, or left-padded with zeros, to exactly
            // getKeyBytes bytes.
            if (encrypted[0] == 0 && (encrypted.length > getKeyBytes())) {
                byte[] trimmed = new byte[encrypted.length - 1];
                System.arraycopy(encrypted, 1, trimmed, 0, trimmed.length);
                return trimmed;
            } else if (encrypted.length < getKeyBytes()) {
                byte[] padded = new byte[getKeyBytes()];
                System.arraycopy(encrypted, 0, padded, padded.length - encrypted.length, encrypted.length);
                return padded;
            }
            return encrypted;
        } else if (encrypted[0] == 0) {
            byte[] trimmed = new byte[encrypted.length - 1];
            System.arraycopy(encrypted, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }

        return encrypted;
    }

    public byte[] padAndEncrypt(byte[] data, int offset, int length) {
        byte[] block = new byte[256];
        int end = offset + length;
        // The data plus 11 bytes of padding overhead must fit in 64 bytes, so at most 53 data
        // bytes are accepted.
        if (end - offset + 11 > 64) {
            return null;
        }
        block[0] = 0;
        block[1] = 2;
        // Padding bytes are random values from 1 to 255 and never zero, so the single zero before
        // the data marks where the data starts. For 20 data bytes, padding fills indexes 2 to 42,
        // the zero sits at 43 and the data at 44 to 63.
        for (int i = 2; i < 64 - (end - offset) - 1; i++) {
            block[i] = (byte) (RANDOM.nextInt(255) + 1);
        }
        block[63 - (end - offset)] = 0;
        System.arraycopy(data, offset, block, 64 - (end - offset), end - offset);
        // Only the first 64 bytes of the block are encrypted.
        return encrypt(block, 0, 64);
    }
}

/*
 * Decrypts an encrypted challenge response and checks its message counter. decryptResponse splits
 * the compact JWE string into its five parts, decrypts it with the session's secret key, and
 * parses the plaintext as JSON. If the transformer enables counter checks, it then compares the
 * message's acsCounterAtoS with the transformer's own counterAcsToSdk. The transformer counter is
 * shared across calls and advances once per accepted message. buildChallengeData makes an
 * error-style response from a request's ids.
 */
package app.intent.threeds;

import java.security.Key;
import java.text.ParseException;
import java.util.Arrays;

import javax.crypto.SecretKey;

import org.json.JSONObject;

import challenge.ChallengeProtocolException;
import challenge.ChallengeRequestData;
import challenge.ChallengeResponseData;
import app.ui.compose.Checks;
import crypto.DirectKeyDecrypter;
import encoding.Base64UrlPart;
import jose.CompactParts;
import jose.ContentEncryption;
import jose.DecryptedPayload;
import jose.EncryptedObject;
import jose.EncryptionHeader;
import jose.JoseProcessingException;
import outcome.ResultValues;
import reporting.ErrorReporter;
import result.ResultFailures;
import transform.JweMessageTransformer;
import transform.MessageTransformer;

public final class CresDecryptor {
    public final CreqExecutorConfig creqExecutorConfig;
    public final ErrorReporter errorReporter;
    public final MessageTransformer messageTransformer;
    public final SecretKey secretKey;

    /**
     * The transformer, reporter and config must not be null. secretKey may be null here and is
     * checked only when decrypting.
     */
    public CresDecryptor(MessageTransformer messageTransformer, SecretKey secretKey, ErrorReporter errorReporter, CreqExecutorConfig creqExecutorConfig) {
        Checks.checkNotNullParameter(messageTransformer, "messageTransformer");
        Checks.checkNotNullParameter(errorReporter, "errorReporter");
        Checks.checkNotNullParameter(creqExecutorConfig, "creqExecutorConfig");
        this.messageTransformer = messageTransformer;
        this.secretKey = secretKey;
        this.errorReporter = errorReporter;
        this.creqExecutorConfig = creqExecutorConfig;
    }

    /**
     * The code is sent as decimal text, so 203 becomes "203". Transaction ids and the message
     * version are copied from the request, so the reply matches it.
     */
    public static ChallengeResponseData buildChallengeData(ChallengeRequestData requestData, int code, String description, String detail) {
        String codeText = String.valueOf(code);
        String acsTransId = requestData.acsTransId;
        SdkTransactionId sdkTransId = requestData.sdkTransId;
        return new ChallengeResponseData(requestData.serverTransId, acsTransId, codeText, description, detail, "CRes", requestData.messageVersion, sdkTransId, 4);
    }

    public final JSONObject decryptResponse(String message) {
        try {
            MessageTransformer transformer = this.messageTransformer;
            Key key = this.secretKey;
            // The transformer must be a JweMessageTransformer. Any other type raises
            // ClassCastException, which the outer catch rethrows.
            JweMessageTransformer jweTransformer = (JweMessageTransformer) transformer;
            Checks.checkNotNullParameter(message, "message");
            Checks.checkNotNullParameter(key, "secretKey");
            Base64UrlPart[] parts = CompactParts.split(message);
            // The parts are header, encrypted key, IV, ciphertext and tag, so a valid message has
            // exactly four dots.
            if (parts.length != 5) {
                throw new ParseException("Unexpected number of Base64URL parts, must be five", 0);
            }
            Base64UrlPart headerPart = parts[0];
            Base64UrlPart encryptedKeyPart = parts[1];
            Base64UrlPart ivPart = parts[2];
            Base64UrlPart cipherTextPart = parts[3];
            Base64UrlPart authTagPart = parts[4];
            EncryptedObject jweObject = new EncryptedObject();
            if (headerPart == null) {
                throw new IllegalArgumentException("The first part must not be null");
            }
            try {
                jweObject.header = EncryptionHeader.parse(headerPart);
            } catch (ParseException e) {
                String error = "Invalid JWE header: " + e.getMessage();
                throw new ParseException(error, 0);
            }
            // Empty segments are stored as null. A direct-key message such as "h..iv.ct.tag"
            // therefore has no encrypted key.
            if (encryptedKeyPart != null && !encryptedKeyPart.value.isEmpty()) {
                jweObject.encryptedKey = encryptedKeyPart;
            } else {
                jweObject.encryptedKey = null;
            }
            if (ivPart != null && !ivPart.value.isEmpty()) {
                jweObject.iv = ivPart;
            } else {
                jweObject.iv = null;
            }
            if (cipherTextPart == null) {
                throw new IllegalArgumentException("The fourth part must not be null");
            }
            jweObject.cipherText = cipherTextPart;
            if (authTagPart != null && !authTagPart.value.isEmpty()) {
                jweObject.authTag = authTagPart;
            } else {
                jweObject.authTag = null;
            }
            // 2 = encrypted, 3 = decrypted
            jweObject.state = 2;
            ContentEncryption encryptionMethod = jweObject.header.encryptionMethod;
            Checks.checkNotNullExpressionValue(encryptionMethod, "jweObject.header.encryptionMethod");
            byte[] encoded = key.getEncoded();
            ContentEncryption shortKey = ContentEncryption.SHORT_KEY;
            // For example, if keyBitLength is 128 and the key is 32 bytes, bytes 16 to 31 remain.
            // A key shorter than keyBitLength/8 bytes gives a negative start index, and
            // copyOfRange throws.
            if (shortKey == encryptionMethod) {
                // only the trailing part of the key, as long as the method needs, is used
                encoded = Arrays.copyOfRange(encoded, encoded.length - shortKey.keyBitLength / 8, encoded.length);
                Checks.checkNotNullExpressionValue(encoded, "{\n            Arrays.cop\u2026e\n            )\n        }");
            } else {
                Checks.checkNotNullExpressionValue(encoded, "{\n            encodedKey\n        }");
            }
            DirectKeyDecrypter decrypter = new DirectKeyDecrypter(encoded);
            synchronized (jweObject) {
                // This guard lets decryption run only on an object that was just parsed and not
                // yet decrypted.
                if (jweObject.state != 2) {
                    throw new IllegalStateException("The JWE object must be in an encrypted state");
                }
                try {
                    if (false) {
                        throw (JoseProcessingException) null;
                    }
                    byte[] plaintext = decrypter.decrypt(jweObject.header, jweObject.encryptedKey, jweObject.iv, jweObject.cipherText, jweObject.authTag);
                    jweObject.payload = new DecryptedPayload(plaintext);
                } catch (JoseProcessingException e) {
                    throw e;
                } catch (Exception e) {
                    String error = e.getMessage();
                    throw new JoseProcessingException(error, e);
                }
                jweObject.state = 3;
            }
            String json = jweObject.payload.toString();
            // The plaintext must be a JSON object. Anything else raises JSONException, which is
            // passed on unchanged.
            JSONObject object = new JSONObject(json);
            // Each failure carries its own code. A missing field gives 201. Text that is not a
            // byte, such as "x" or "200", gives 203. A mismatch gives 7.
            if (jweTransformer.counterCheckEnabled) {
                if (!object.has("acsCounterAtoS")) {
                    throw new ChallengeProtocolException(201,
                            "A message element required as defined in Table A.1 is missing from the message.",
                            "acsCounterAtoS");
                }
                Object counterResult;
                try {
                    String string = object.getString("acsCounterAtoS");
                    Checks.checkNotNullExpressionValue(string, "cres.getString(FIELD_ACS_COUNTER_ACS_TO_SDK)");
                    counterResult = Byte.parseByte(string);
                } catch (Throwable e) {
                    counterResult = ResultFailures.createFailure(e);
                }
                if (ResultValues.exceptionOrNull(counterResult) != null) {
                    throw new ChallengeProtocolException(203,
                            "Data element not in the required format or value is invalid as defined in Table A.1",
                            "acsCounterAtoS");
                }
                byte acsCounter = ((Number) counterResult).byteValue();
                // For example, with the SDK counter at 3, a message carrying "3" passes and the
                // counter becomes 4, while "4" fails.
                if (jweTransformer.counterAcsToSdk != acsCounter) {
                    String error = "Counters are not equal. SDK counter: " + (int) jweTransformer.counterAcsToSdk + ", ACS counter: "
                            + (int) acsCounter;
                    throw new ChallengeProtocolException(7, error);
                }
            }
            // The counter advances even when checks are off. Being a byte, it wraps from 127 to
            // -128 and then reaches 0 after -1, so starting from 0 the 256th accepted message
            // throws.
            if (++jweTransformer.counterAcsToSdk == 0) {
                String error = "ACS to SDK counter is zero".toString();
                throw new IllegalArgumentException(error);
            }
            return object;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable is what
        // propagates.
        throw (T) thrown;
    }
}

// Stands in for the PassGuard secure password field (its native keyboard can't run here): an
// EditText that gives its callers the length, MD5 and RSA ciphertext of the entered password once
// its keyboard is set up under a valid licence. Its licence check stays in force: licences are
// signed by the vendor for the app, no vendor key exists here, so every licence is refused and the
// field takes no input, as with an unlicensed keyboard.
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PassGuardEdit extends EditText {

    private static boolean licensed;

    private String cipherKey;
    private String publicKey;
    private int maxLength = 6;
    private String inputRegex;
    private boolean keyboardReady;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassGuardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No vendor key to verify a licence with exists here, so no licence is accepted.
     */
    public static void setLicense(String license) {
        licensed = false;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setInputRegex(String inputRegex) {
        this.inputRegex = inputRegex;
    }

    public void setClip(boolean clip) {
        setLongClickable(clip);
    }

    public void setButtonPress(boolean press) {
    }

    public void setButtonPressAnim(boolean anim) {
    }

    public void setWatchOutside(boolean watch) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void needScrollView(boolean need) {
    }

    public void setScrollView(View view) {
    }

    /**
     * Without a licence the keyboard is not built and the field stays closed to input.
     */
    public void initPassGuardKeyBoard() {
        keyboardReady = licensed;
        setEnabled(keyboardReady);
        if (!keyboardReady) {
            return;
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (inputRegex != null && !String.valueOf(source.charAt(i)).matches(inputRegex)) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    public int getLength() {
        return keyboardReady ? getText().length() : 0;
    }

    public String getMD5() {
        if (!keyboardReady) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(getText().toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The password with the cipher key, encrypted with the RSA public key handed in, in Base64.
     */
    public String getRSAAESCiphertext() {
        if (!keyboardReady || publicKey == null) {
            return "";
        }
        try {
            String pem = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String plain = (cipherKey == null ? "" : cipherKey) + getText().toString();
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}

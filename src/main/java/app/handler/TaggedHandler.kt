/*
 * A multi-role handler whose constructor picks a numeric kind and a target object, and whose
 * methods cast that target to the type their role needs. The roles are UI and network callbacks
 * (image load, profile JSON, signup upload, list errors, login, attachment events), a writer for
 * tag-length-value and prefixed-integer header bytes, an authenticated cipher, an HTTP stream
 * opener with cache control, a UPC-A barcode encoder and a network-type reporter. Calling a method
 * on an instance built for another role fails with ClassCastException at the cast. The writer
 * methods all push bytes into the same target stream in call order, so a caller builds one
 * encoding by chaining them.
 */
package app.handler

import android.content.Context
import android.content.res.TypedArray
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.o1_2
import aead.AeadCore
import api.ApiService
import api.ApiSource
import arrays.ArrayUtils
import asn1.Encodable
import asn1.EncodingStream
import asn1.Primitive
import attachments.AttachmentEvent
import attachments.AttachmentListener
import attachments.AttachmentRow
import attachments.AttachmentView
import auth.LoginResult
import auth.SignInManager
import barcode.EanEncoder
import bytes.ByteSequence
import bytes.ByteSink
import certs.EncodedCertificate
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import encoding.BarcodeEncoder
import braterix.social.finixapp.PhotoViewActivity
import braterix.social.finixapp.RegisterActivity
import braterix.social.finixapp.ServicesFragment
import braterix.social.finixapp.app.App
import formats.Formats
import headers.Header
import headers.HeaderTable
import helpers.Utils
import holders.Reference
import http.CachePolicy
import http.CachePolicyBuilder
import http.DiskCache
import http.HttpCall
import http.HttpClient
import http.HttpRequest
import http.HttpResponse
import imaging.CacheUtils
import imaging.HttpStatusException
import imaging.UriLoader
import images.ImageListener
import images.ImageResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Arrays
import java.util.Enumeration
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.crypto.AEADBadTagException
import login.ApiRequest
import login.JsonCallback
import login.LoginCallback
import login.LoginError
import login.StreamResult
import mac.Macs
import matrix.BitMatrix
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import payloads.Payload
import requests.ErrorListener
import requests.RequestError
import session.Sessions
import styles.DefaultStyle
import styles.Style
import tasks.TaskState
import ui.ActivityCallback
import ui.ListLoader
import ui.LoginHandler
import ui.ProfileCallback
import ui.SignupUpload
import views.PageHost
import zoom.ZoomAttacher

/**
 * Multi-purpose handler; [kind] selects the role an instance plays and [target] holds the object it works on.
 */
open class TaggedHandler : BarcodeEncoder, Continuation<Any?, Any?>, UriLoader, ImageListener, Callback,
    JsonCallback, LoginCallback, ErrorListener, AttachmentListener {
    /**
     * Role selector, read by onError and dispatchEvent to pick a branch; every constructor sets it
     * before any callback can run.
     */
    var kind: Int = 0
    /**
     * Role object that each method casts to its own expected type; it stays null for the (Int,
     * Int) constructor.
     */
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            // Matches two consecutive signed decimals, for example "+40.7-74.0" gives groups
            // "+40.7" and "-74.0".
            5 -> Pattern.compile("([+\\-][0-9.]+)([+\\-][0-9.]+)")
            // Kind 24 makes an in-memory byte sink, used by newBuffer, writeInt and toByteArray2.
            24 -> ByteArrayOutputStream()
            else -> EanEncoder(0)
        }
    }

    /**
     * Shows the loaded bitmap, attaches pinch-zoom to the same image view, then swaps the progress
     * bar for the content view.
     */
    override fun onImageLoaded(j: ImageResult) {
        (target as PhotoViewActivity).imageView.setImageBitmap(j.bitmap)
        ZoomAttacher((target as PhotoViewActivity).imageView)
        val apl = target as PhotoViewActivity
        apl.progressBar.visibility = View.GONE
        apl.contentView.visibility = View.VISIBLE
    }

    /**
     * Maps networkPolicy bits to a Cache-Control header: bit 4 forces the offline cache policy and
     * wins over the rest, bit 1 adds no-cache and bit 2 no-store, so 3 sets both, while 0 sends no
     * header at all.
     */
    @Throws(IOException::class)
    override fun openUri(uri: Uri, networkPolicy: Int): StreamResult {
        val cachePolicy: CachePolicy?
        if (networkPolicy != 0) {
            if (networkPolicy and 4 != 0) {
                cachePolicy = CachePolicy.OFFLINE
            } else {
                val builder = CachePolicyBuilder()
                if (networkPolicy and 1 != 0) {
                    builder.noCache = true
                }
                if (networkPolicy and 2 != 0) {
                    builder.noStore = true
                }
                cachePolicy = CachePolicy(builder)
            }
        } else {
            cachePolicy = null
        }
        // A policy string that renders empty removes the Cache-Control header instead of sending a
        // blank value.
        val requestBuilder = androidx.fragment.app.g_2(5)
        requestBuilder.f(uri.toString())
        if (cachePolicy != null) {
            val header = cachePolicy.toString()
            if (header.isEmpty()) {
                requestBuilder.d("Cache-Control")
            } else {
                requestBuilder.b("Cache-Control", header)
            }
        }
        val client = target as HttpClient
        val request: HttpRequest = requestBuilder.a()
        val call = HttpCall(client, request)
        // The executed flag is checked and set under the call's lock, so a second execution of the
        // same call throws instead of sending twice.
        synchronized(call) {
            if (call.executed) {
                throw IllegalStateException("Already Executed")
            }
            call.executed = true
        }
        val response: HttpResponse
        // The dispatcher is told the call finished in finally, so its running-call bookkeeping
        // stays balanced even when getResponse throws.
        try {
            call.client.dispatcher.executed(call)
            response = call.getResponse(false)
        } finally {
            call.client.dispatcher.finished(call)
        }
        val code = response.code
        // Any status from 300 up closes the body so its connection is freed, then throws with the
        // code and the requested policy.
        if (code >= 300) {
            response.body.close()
            throw HttpStatusException(code.toString() + " " + response.message, networkPolicy, code)
        }
        // The result reports whether the response came from the cache and passes the body length
        // along with a stream over the body.
        val fromCache = response.cacheResponse != null
        val body = response.body
        return StreamResult(body.source().inputStream(), fromCache, body.contentLength())
    }

    /**
     * Stores the profile id; on bad JSON only a log entry is written and profileId keeps its
     * previous value.
     */
    override fun onCompleted(obj: JSONObject) {
        try {
            (target as ProfileCallback).fragment.profileId = obj.getString("id")
        } catch (ex: Throwable) {
            Log.e("Profile", "Could not parse malformed JSON: \"" + obj.toString() + "\"")
        } finally {
            // The finally block always runs: it signs out any current session, then shows the
            // empty state when the app is not signed in or the id is blank, and otherwise loads
            // the profile.
            if (Sessions.current() != null) {
                SignInManager.getInstance().signOut()
            }
            Log.d("Profile", obj.toString())
            val apl: ServicesFragment = (target as ProfileCallback).fragment
            if (!App.getInstance().isSignedIn()) {
                apl.hasProfile = false
                apl.showEmpty()
            } else {
                if (apl.profileId == "") {
                    apl.hasProfile = false
                    apl.showEmpty()
                } else {
                    apl.loadProfile()
                }
            }
        }
    }

    override fun onError(r: RequestError) {
        // Kind 12 ignores errors; kind 16 clears the loading flag, refreshes the view and asks for
        // the next page; kind 17 only logs; any other kind shows the message as a long toast.
        when (kind) {
            12 -> {}
            16 -> {
                val loader = target as ListLoader
                loader.loading = false
                loader.updateView()
                (target as ListLoader).loadNext()
            }
            17 -> Log.e("Item.Reaction", r.toString())
            else -> Toast.makeText(
                ((target as Reference).value as PageHost).context.applicationContext,
                r.message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * An I/O failure still ends the upload flow on the registration screen.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("SIGNUP", "UPLOAD FAILURE")
        RegisterActivity.finishUpload((target as SignupUpload).activity)
    }

    /**
     * When "error" is false, a "moderateImgUrl" overwrites a "lowPhotoUrl" if both are present; a
     * true flag stores nothing.
     */
    override fun onResponse(call: Call, response: Response) {
        val json = response.body!!.string()
        Log.e("SIGNUP", "UPLOAD onResponse")
        Log.e("response", json)
        try {
            val jsonResponse = JSONObject(json)
            val error = jsonResponse.getBoolean("error")

            if (!error) {
                if (jsonResponse.has("lowPhotoUrl")) {
                    App.getInstance().photoUrl = jsonResponse.getString("lowPhotoUrl")
                }
                if (jsonResponse.has("moderateImgUrl")) {
                    App.getInstance().photoUrl = jsonResponse.getString("moderateImgUrl")
                }
            }
            Log.d("My App", response.toString())
        } catch (ex: Throwable) {
            Log.e("SIGNUP", "UPLOAD Throwable")
            Log.e("My App", "Could not parse malformed JSON: \"" + ex.message + "\"")
        } finally {
            Log.e("SIGNUP", "UPLOAD finally")
            RegisterActivity.finishUpload((target as SignupUpload).activity)
        }
    }

    /**
     * Kind 10 wraps an API source.
     */
    constructor(source: ApiSource) {
        kind = 10
        target = source
    }

    /**
     * Kind 19 treats the target as an attachment view, forwarding to the owner's listener and then
     * to the view's own handler with the view context; other kinds forward to the row owner's
     * listener. A null listener or handler is skipped.
     */
    override fun dispatchEvent(a: AttachmentEvent) {
        if (kind != 19) {
            val client = (target as AttachmentRow).owner.listener
            client?.dispatchEvent(a)
        } else {
            val listener = (target as AttachmentView).owner.listener
            listener?.dispatchEvent(a)
            val view = target as AttachmentView
            view.handler?.handle(view.view.context, a)
        }
    }

    /**
     * Optional one-byte tag, then the length in the form writeLength produces, then the whole
     * array.
     */
    @Throws(IOException::class)
    fun writeOctetString(s: ByteArray, i: Int, boolean: Boolean) {
        if (boolean) {
            writeByte(i)
        }
        writeLength(s.size)
        writeBytesRange(s, 0, s.size)
    }

    /**
     * Prefixed integer: a value below the bound i2 is one byte; otherwise it writes i2 and then
     * the remainder in 7-bit groups, low group first, with the high bit set on every byte but the
     * last. For writeBase128(300, 127): 0x7F, then 173 gives 0xAD, then 0x01.
     */
    fun writeBase128(i1: Int, i2: Int) {
        var i1 = i1
        if (i1 >= i2) {
            (target as ByteSink).writeByte(i2)
            i1 -= i2
            while (i1 >= 128) {
                (target as ByteSink).writeByte(i1 and 0x7F or 0x80)
                i1 = i1 ushr 7
            }
        }
        (target as ByteSink).writeByte(i1)
    }

    /**
     * Values up to 127 are a single byte; larger ones are 0x80 plus the count of length bytes,
     * then those bytes big-endian. For 300: size 2, so 0x82 0x01 0x2C.
     */
    @Throws(IOException::class)
    fun writeLength(i1: Int) {
        if (i1 > 127) {
            var size = 1
            var i = i1
            while (true) {
                i = i ushr 8
                if (i == 0) {
                    break
                }
                size++
            }
            // Setting the high bit marks the long form, whose low bits hold the number of length
            // bytes that follow.
            writeByte((size or 0x80).toByte().toInt())
            var i2 = (size - 1) * 8
            while (i2 >= 0) {
                writeByte((i1 shr i2).toByte().toInt())
                i2 -= 8
            }
        } else {
            writeByte(i1.toByte().toInt())
        }
    }

    /**
     * Writes the indefinite-length form: an optional tag byte, the 0x80 length marker, each
     * element, then two zero bytes as the end-of-contents marker.
     */
    @Throws(IOException::class)
    fun writeSequence(i1: Int, boolean: Boolean, objs: Array<Encodable>) {
        if (boolean) {
            this.writeByte(i1)
        }
        this.writeByte(0x80)
        for (i in objs.indices) {
            this.encodePrimitive(objs[i].toPrimitive(), true)
        }
        this.writeByte(0x00)
        this.writeByte(0x00)
    }

    /**
     * Null is rejected with IOException instead of writing a partial encoding.
     */
    @Throws(IOException::class)
    fun writeObject(obj: Encodable?) {
        if (obj == null) {
            throw IOException(
                "null object detected"
            )
        }
        val p = obj.toPrimitive()
        encodePrimitive(p, true)
    }

    /**
     * Open so a subclass can change how each primitive is written; here the primitive gets this
     * handler and the flag.
     */
    @Throws(IOException::class)
    open fun encodePrimitive(
        p: Primitive,
        i: Boolean,
    ) {
        p.encode(this, i)
    }

    /**
     * Nothing is written when the flag is false. Tags below 31 fit in the low bits of the class
     * byte; larger ones set those bits to 0x1f and follow with the tag number.
     */
    @Throws(IOException::class)
    fun writeTagHeader(i1: Int, i2: Int, boolean: Boolean) {
        var i2 = i2
        if (!boolean) {
            return
        }
        if (i2 < 31) {
            writeByte(i1 or i2)
        } else {
            writeByte(i1 or 0x1f)
            // For 200: stack[4] = 0x48, then 200 >> 7 = 1 gives stack[3] = 0x81, so the bytes
            // written are 0x81 0x48.
            if (i2 < 128) {
                writeByte(i2)
            } else {
                // Base-128 tag number, most significant group first
                val stack = ByteArray(5)
                var pos = 4
                stack[4] = (i2 and 0x7F).toByte()
                do {
                    i2 = i2 shr 7
                    pos--
                    stack[pos] = (i2 and 0x7F or 0x80).toByte()
                } while (i2 > 127)
                writeBytesRange(
                    stack,
                    pos,
                    5 - pos
                )
            }
        }
    }

    /**
     * Only valid when the target is a ByteArrayOutputStream, as with newBuffer and the kind-22
     * instance from forEncoding.
     */
    fun toByteArray2(): ByteArray {
        val c = target as ByteArrayOutputStream
        return c.toByteArray()
    }

    /**
     * Checked failures from getEncoded or write are rethrown unchecked, keeping the original as
     * the cause.
     */
    fun writeEncoded(c: EncodedCertificate) {
        try {
            val c2 = target as ByteArrayOutputStream
            c2.write(c.getEncoded())
        } catch (t: Exception) {
            throw RuntimeException(t.message, t)
        }
    }

    fun writeBytes(encoding: ByteArray) {
        try {
            val c = target as ByteArrayOutputStream
            c.write(encoding)
        } catch (t: Exception) {
            throw RuntimeException(t.message, t)
        }
    }

    /**
     * General form: the caller supplies both the role object and the kind.
     */
    constructor(a1: Any?, i: Int) {
        kind = i
        target = a1
    }

    /**
     * Full tag-length-value element: header, then length, then the content bytes.
     */
    @Throws(IOException::class)
    fun writeTaggedBytes(
        bytes: ByteArray,
        flags: Int, tagNo: Int, withTag: Boolean
    ) {
        writeTagHeader(flags, tagNo, withTag)
        writeLength(bytes.size)
        writeBytesRange(bytes, 0, bytes.size)
    }

    /**
     * For each header, the name is written as a table index when known, otherwise as a zero byte
     * followed by the name literal; the value is always a literal.
     */
    fun writeNamedValues(a: ArrayList<*>) {
        val size = a.size
        for (i in 0 until size) {
            val name: ByteSequence = (a[i] as Header).name.normalized()
            val index = HeaderTable.NAME_INDEX.get(name) as Int?
            if (index != null) {
                // Indices are written one higher with bound 15, so table index 3 becomes the
                // single byte 4, and 14 or more spills into continuation bytes.
                writeBase128(index + 1, 15)
            } else {
                (target as ByteSink).writeByte(0)
                writeOid(name)
            }
            writeOid((a[i] as Header).value)
        }
    }

    /**
     * Output layout is 24-byte random nonce, ciphertext, 16-byte tag, so a 10-byte plaintext gives
     * a 50-byte array.
     */
    @Throws(GeneralSecurityException::class)
    fun encrypt(
        plaintext: ByteArray,
        associatedData: ByteArray?
    ): ByteArray {
        val output = ByteBuffer.allocate(plaintext.size + 40)
        // Random nonce, stored as the first bytes of the ciphertext.
        val nonce = ByteArray(24)
        (RandomSource.LOCAL.get() as SecureRandom).nextBytes(nonce)
        output.put(nonce)
        val aead = target as AeadCore
        if (output.remaining() < plaintext.size + 16) {
            throw IllegalArgumentException("Given ByteBuffer output is too small")
        }
        // Position 24, just past the nonce, where the ciphertext starts.
        val position = output.position()
        val cipher = aead.cipher
        if (output.remaining() < plaintext.size) {
            throw IllegalArgumentException("Given ByteBuffer output is too small")
        }
        cipher.process(nonce, output, ByteBuffer.wrap(plaintext))
        (output as Buffer).position(position)
        (output as Buffer).limit(output.limit() - 16)
        // The window set above covers only the ciphertext, so the MAC is taken over the associated
        // data and the ciphertext, not the nonce; a null associated data counts as empty.
        val aad = associatedData ?: ByteArray(0)
        // MAC key derived from the nonce.
        val keyBuffer = aead.keyCipher.keyBlock(0, nonce)
        // The first 32 bytes of the key block for this nonce become a one-time MAC key.
        val macKey = ByteArray(32)
        keyBuffer.get(macKey)
        val tag = Macs.compute(macKey, AeadCore.macData(aad, output))
        (output as Buffer).limit(output.limit() + 16)
        output.put(tag)
        return output.array()
    }

    /**
     * Reads the layout that encrypt writes; anything shorter than 40 bytes cannot hold both nonce
     * and tag.
     */
    @Throws(GeneralSecurityException::class)
    fun decrypt(
        ciphertext: ByteArray,
        associatedData: ByteArray?
    ): ByteArray {
        if (ciphertext.size < 40) {
            throw GeneralSecurityException("ciphertext too short")
        }
        val nonce = Arrays.copyOf(ciphertext, 24)
        val input = ByteBuffer.wrap(ciphertext, 24, ciphertext.size - 24)
        val aead = target as AeadCore
        if (input.remaining() < 16) {
            throw GeneralSecurityException("ciphertext too short")
        }
        // Separate the ciphertext into ciphertext without tag and the tag.
        val position = input.position()
        // The tag is the last 16 bytes; the limit then drops by 16 so the MAC and decryption see
        // only the ciphertext.
        val tag = ByteArray(16)
        (input as Buffer).position(input.limit() - 16)
        input.get(tag)
        (input as Buffer).position(position)
        (input as Buffer).limit(input.limit() - 16)
        var i = 0
        val aad = associatedData ?: ByteArray(0)
        try {
            val keyBuffer = aead.keyCipher.keyBlock(0, nonce)
            val macKey = ByteArray(32)
            keyBuffer.get(macKey)
            val expectedTag = Macs.compute(macKey, AeadCore.macData(aad, input))
            // Constant-time tag comparison.
            var res = 0
            // Differences are ORed across all 16 bytes with no early exit, so any mismatch leaves
            // res nonzero.
            while (i < 16) {
                res = res or (expectedTag[i].toInt() xor tag[i].toInt())
                i++
            }
            if (res != 0) {
                throw GeneralSecurityException("invalid MAC")
            }
        } catch (e: GeneralSecurityException) {
            // Any failure in the MAC step, including key derivation, surfaces as
            // AEADBadTagException, and nothing is decrypted.
            throw AEADBadTagException(e.toString())
        }
        (input as Buffer).position(position)
        // Position is reset first so decryption reads the ciphertext from its start, whatever the
        // MAC step consumed; the output is exactly the ciphertext length.
        val cipher = aead.cipher
        val output = ByteBuffer.allocate(input.remaining())
        cipher.process(nonce, output, input)
        return output.array()
    }

    override fun encode(contents: String?, format: Int, width: Int, height: Int, hints: Map<*, *>?): BitMatrix {
        // Only format 15 is accepted; others throw with the format's name.
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got ".plus(Formats.name(format)))
        }
        // UPC-A is written as EAN-13 with a leading zero
        val newBDataString = "0".plus(contents.toString())
        return (target as EanEncoder).encode(newBDataString, 8, width, height, hints)
    }

    /**
     * Mode 0 over the target stream, the same mode forEncoding uses for "DER"; toDlStream uses
     * mode 1 as for "DL".
     */
    open fun toDerStream(): EncodingStream {
        return EncodingStream(target as OutputStream, 0)
    }

    open fun toDlStream(): EncodingStream {
        return EncodingStream(target as OutputStream, 1)
    }

    /**
     * Returns null when there is no active network or it is not connected.
     */
    fun networkType(): String? {
        val activeNetworkInfo: NetworkInfo? = (target as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            val type = activeNetworkInfo.type
            var code = 6
            // Type 1 gives code 1; type 0 sorts its subtype into codes 2 to 5; any other type, or
            // a subtype not listed, keeps code 6 for Utils.networkTypeName.
            if (type != 0) {
                if (type == 1) {
                    code = 1
                }
            } else {
                when (activeNetworkInfo.subtype) {
                    1, 2, 4, 7, 11, 16 -> code = 2
                    3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> code = 3
                    13, 18, 19 -> code = 4
                    20 -> code = 5
                    else -> {}
                }
            }
            return Utils.networkTypeName(code)
        }
        return null
    }

    /**
     * Posts the body to path through the target API service and returns its result.
     */
    suspend fun fetch(body: String, path: String): Result<Any?> {
        val service = target as ApiService
        return com.bumptech.glide.f_2.e0(service, path, Payload(body, null, 6))
    }

    /**
     * Copies the pending result into the holder when the task succeeded or the state asks for it
     * always; the task itself is returned either way.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful || (target as TaskState).always) {
            val state = target as TaskState
            state.holder.result = state.pendingResult
        }
        return task
    }

    /**
     * Big-endian: 0x01020304 is written as 01 02 03 04.
     */
    fun writeInt(i1: Int) {
        (target as ByteArrayOutputStream).write((i1 ushr 24).toByte().toInt())
        (target as ByteArrayOutputStream).write((i1 ushr 16).toByte().toInt())
        (target as ByteArrayOutputStream).write((i1 ushr 8).toByte().toInt())
        (target as ByteArrayOutputStream).write(i1.toByte().toInt())
    }

    /**
     * OutputStream.write keeps only the low 8 bits, so callers can pass values above 255 or
     * negative ones.
     */
    @Throws(IOException::class)
    fun writeByte(i1: Int) {
        (target as OutputStream).write(i1)
    }

    @Throws(IOException::class)
    fun writeBytesRange(bytes: ByteArray, offset: Int, length: Int) {
        (target as OutputStream).write(bytes, offset, length)
    }

    /**
     * String literal: length with bound 127, so lengths of 127 or more take extra bytes, then the
     * raw bytes.
     */
    fun writeOid(value: ByteSequence) {
        writeBase128(value.size(), 127)
        (target as ByteSink).write(value)
    }

    /**
     * Every element must be Encodable; another type fails with ClassCastException part-way, after
     * earlier elements are already written.
     */
    @Throws(IOException::class)
    fun writeAll(enumeration: Enumeration<*>) {
        while (enumeration.hasMoreElements()) {
            encodePrimitive((enumeration.nextElement() as Encodable).toPrimitive(), true)
        }
    }

    /**
     * Login errors and cancellation are ignored.
     */
    override fun onEvent(w: LoginError) {}

    override fun onCancel() {}

    /**
     * After a login succeeds, the registration screen shows progress and requests the "id, name"
     * fields with the new token; the ActivityCallback gets the reply.
     */
    override fun onSuccess(o: Any) {
        val snapshot = o as LoginResult
        val a = (target as LoginHandler).host as RegisterActivity
        a.showProgress()
        val graphRequest = ActivityCallback(a, 0)
        val task: ApiRequest = o1_2.a0(snapshot.token, graphRequest)
        task.parameters = Utils.bundleOf("fields", "id, name")
        task.execute()
    }

    /**
     * Sets only the kind; target stays null, so methods that cast it will fail.
     */
    constructor(a1: Int, i1: Int) {
        kind = a1
    }

    /**
     * Kind 9 wraps the connectivity manager for networkType; any other value becomes kind 8 with
     * an HTTP client cached in the app cache directory.
     */
    constructor(context: Context, i1: Int) : this(targetFor(context, i1), if (i1 != 9) 8 else 9)

    /**
     * For kinds other than 4, the style class named at index 9 is instantiated, and any failure, a
     * missing name included, falls back to DefaultStyle.
     */
    constructor(array: TypedArray, i1: Int) {
        kind = i1
        if (i1 != 4) {
            target = null
            val string = array.getString(9)
            try {
                target = Class.forName(string).newInstance() as Style
            } catch (e: Exception) {
                target = DefaultStyle()
            }
        } else {
            // For kind 4 the class named at index 3 is only instantiated and handed on; target
            // ends up null in every case.
            target = null
            val string = array.getString(3)
            if (string != null) {
                try {
                    com.google.android.exoplayer2.text.webvtt.a_2.y(Class.forName(string).newInstance())
                    target = null
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Cache size is derived from the directory itself.
     */
    constructor(file: File) : this(file, CacheUtils.cacheSize(file))

    /**
     * Kind 8 with a client for openUri.
     */
    constructor(file: File, l: Long) : this(createClient(file, l), 8)

    /**
     * Checks run in order: params, then any null key, then key count against entryCount, then each
     * key length against entryLength; with entryCount 4 and entryLength 32, exactly four 32-byte
     * keys pass.
     */
    constructor(params: DiskCache?, publicKey: Array<ByteArray>?) {
        kind = 25
        if (params == null) {
            throw NullPointerException("params == null")
        }
        if (ArrayUtils.hasNull(publicKey)) {
            throw NullPointerException("publicKey byte array == null")
        }
        val keys = publicKey!!
        if (keys.size != params.entryCount) {
            throw IllegalArgumentException("wrong publicKey size")
        }
        for (i in keys.indices) {
            if (keys[i].size != params.entryLength) {
                throw IllegalArgumentException("wrong publicKey format")
            }
        }
        // The target holds the result of ArrayUtils.deepCopy of the keys, not the caller's array.
        target = ArrayUtils.deepCopy(keys)
    }

    /**
     * Kind 0 with an AEAD core built from the key; encrypt and decrypt need an instance from this
     * constructor.
     */
    @Throws(GeneralSecurityException::class)
    constructor(ks: ByteArray) {
        kind = 0
        target = AeadCore(ks)
    }

    companion object {
        /**
         * Kind 24, so the target is a new ByteArrayOutputStream.
         */
        @JvmStatic
        fun newBuffer(): TaggedHandler {
            return TaggedHandler(24)
        }

        /**
         * "DER" and "DL" give encoding streams in modes 0 and 1; any other name gives a plain
         * kind-22 handler over the same stream.
         */
        @JvmStatic
        fun forEncoding(stream: ByteArrayOutputStream, encoding: String): TaggedHandler {
            if (encoding == "DER") {
                return EncodingStream(stream, 0)
            }
            if (encoding == "DL") {
                return EncodingStream(stream, 1)
            }
            return TaggedHandler(stream, 22)
        }

        // HTTP client with fixed timeouts and a disk cache in the given directory.
        private fun createClient(file: File, l: Long): HttpClient {
            val client = HttpClient()
            val unit = TimeUnit.MILLISECONDS
            // Each timeout is checked to fit in an Int and to be nonzero before it is stored: 15 s
            // to connect, 20 s to read and write.
            val connectMillis = unit.toMillis(15000L)
            if (connectMillis > 2147483647L) {
                throw IllegalArgumentException("Timeout too large.")
            }
            if (connectMillis == 0L) {
                throw IllegalArgumentException("Timeout too small.")
            }
            client.connectTimeout = connectMillis.toInt()
            val readMillis = unit.toMillis(20000L)
            if (readMillis > 2147483647L) {
                throw IllegalArgumentException("Timeout too large.")
            }
            if (readMillis == 0L) {
                throw IllegalArgumentException("Timeout too small.")
            }
            client.readTimeout = readMillis.toInt()
            val writeMillis = unit.toMillis(20000L)
            if (writeMillis > 2147483647L) {
                throw IllegalArgumentException("Timeout too large.")
            }
            if (writeMillis == 0L) {
                throw IllegalArgumentException("Timeout too small.")
            }
            client.writeTimeout = writeMillis.toInt()
            // If the disk cache cannot be created, the IOException is dropped and the client works
            // without a cache.
            try {
                client.cache = DiskCache(file, l)
                client.internalCache = null
            } catch (e: IOException) {
            }
            return client
        }

        /**
         * Only 9 selects the connectivity service; any other value builds the cached HTTP client.
         */
        private fun targetFor(context: Context, i1: Int): Any {
            if (i1 != 9) {
                val dir = CacheUtils.cacheDir(context)
                return createClient(dir, CacheUtils.cacheSize(dir))
            }
            return context.getSystemService("connectivity") as ConnectivityManager
        }
    }
}

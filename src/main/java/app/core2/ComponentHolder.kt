/*
 * Keeps four untyped slots plus an integer kind, and each constructor fills the slots with a
 * different set of collaborators: action-mode wrapping caches, device-state trackers, emoji
 * metadata tables, progress-table statements, WOTS hashing state, repository factories,
 * image-loading views or resolved media track formats. A method casts the slots to the types that
 * one particular constructor stored, so calling it on an instance built another way fails with a
 * ClassCastException. The action-mode methods forward to the framework ActionMode.Callback in
 * primary after wrapping modes and menus through caches in tertiary and quaternary. The WOTS
 * methods read their seeds from tertiary and quaternary, which setSeeds replaces.
 */
package app.core2

import actionmode.ActionModeCallback
import actionmode.ActionModeWrapper
import actionmode.CompatActionMode

import analytics.EventTracker

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Parcelable
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.m1_2
import androidx.lifecycle.o1_2
import androidx.recyclerview.widget.n0

import auth.AuthRepository

import bytes.ByteUtils

import cache.CacheStore

import app.ui.compose.Checks

import codec.CodecBuffers

import collection.ArrayBackedMap
import collection.LongKeyMap
import collection.SimpleMap

import common.EmojiMetadata
import common.MetadataNode
import common.TagLogger

import component.ApplicationComponent

import config.AppConfig

import coroutines.AppScope

import crypto.DigestIdentifier

import database.Database
import database.InsertAdapter
import database.SharedStatement

import datasource.Chunk
import datasource.DataSource

import dispatch.DispatcherProvider

import emojimeta.MetadataList

import executor.TaskExecutor

import braterix.social.finixapp.R

import graph.GraphDependencies
import graph.GraphModule
import graph.ScreenComponent

import hashing.KeyedHashFunctions

import imageload.LoadCallback

import java.io.IOException

import listeners.StateAnimatorListener

import logging.ErrorReporter

import menu.CompatMenu
import menu.MenuItemWrapper
import menu.MenuWrapper

import menuitem.CompatMenuItem

import modules.ResourcesModule

import network.ApiService

import prefs.AppPreferences

import provider.ValueProvider

import repository.Repository
import repository.RepositoryFactory
import repository.RepositorySupplier

import res.ResourceHolder

import scope.ScopeRegistry
import scope.ScopedProviders

import session.SessionManager

import solver.ObjectPool
import solver.Variable

import sources.DataSources

import sqlite.Statement

import state.StateStore

import strategy.TrackStrategy

import text.Strings

import track.TrackStatus
import track.TrackType

import tracks.DefaultTrackMap
import tracks.TrackMap
import tracks.TrackMaps

import util.Tuple

import workdb.ProgressEntry
import workdb.ProgressInsertAdapter
import workdb.ProgressStatement

import wots.WotsParameters

import wotskey.WotsPublicKey

import xmss.OtsHashAddress
import xmss.OtsHashAddressBuilder
import xmss.XmssParameters

/**
 * Implements both the compat action-mode callback and the image load callback; which of these
 * methods can run depends on the constructor that built the instance.
 */
class ComponentHolder : ActionModeCallback, LoadCallback {
    /**
     * Set by each constructor; showPlaceholder, hideLoadingState and createResourceHolder branch
     * on it, and the no-argument constructor yields 13, whose branch leaves all four slots null.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Type depends on the constructor, e.g. the ActionMode.Callback for kind 1, the Database for
     * kind 7 and the WotsParameters for kind 27.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Type depends on the constructor, e.g. the Context for kind 1, the KeyedHashFunctions for
     * kind 27 and the track status map for kind 10.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Type depends on the constructor, e.g. the ActionModeWrapper list for kind 1, the secret key
     * seed for kind 27 and the delete-by-name statement for kind 7.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Type depends on the constructor, e.g. the menu cache for kind 1, the public seed for kind
     * 27, the delete-all statement for kind 7 and the holder itself for the generic four-argument
     * constructors.
     */
    @JvmField
    var quaternary: Any? = null

    companion object {
        /**
         * Null until the first getInstance call, which stores the kind-0 holder here.
         */
        @JvmField
        var instance: ComponentHolder? = null

        /**
         * Synchronized so that two threads cannot both see null and build two holders; once set,
         * later calls return the same instance and ignore their context and executor.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, executor: TaskExecutor): ComponentHolder {
            if (instance == null) {
                instance = ComponentHolder(context, executor)
            }
            return instance as ComponentHolder
        }
    }

    /**
     * Kind 13 reaches an empty branch below, so an instance built this way has all four slots
     * null.
     */
    constructor() : this(13)

    constructor(kind: Int) {
        this.kind = kind
        // Any kind without a branch of its own, including 0, falls to else and gets three
        // ObjectPool instances and a 32-element Variable array.
        when (kind) {
            3 -> {
                // The list and set in tertiary and quaternary have the types that topologicalVisit
                // takes, and secondary is the adjacency map that it reads.
                primary = ObjectPool(10, 1)
                secondary = SimpleMap()
                tertiary = ArrayList<Any?>()
                quaternary = HashSet<Any?>()
            }
            6 -> {
                primary = ArrayBackedMap()
                secondary = SparseArray<Any?>()
                tertiary = LongKeyMap()
                quaternary = ArrayBackedMap()
            }
            13 -> {
            }
            8 -> {
                primary = null
                secondary = ArrayList<Any?>()
                tertiary = null
                quaternary = ""
            }
            9 -> {
                primary = ArrayList<Any?>()
                secondary = null
                tertiary = null
                // Serves addColorAnimator: primary collects one entry per animator, and quaternary
                // is the listener attached to each of those animators.
                quaternary = StateAnimatorListener(this, 7)
            }
            else -> {
                primary = ObjectPool(256, 0)
                secondary = ObjectPool(256, 0)
                tertiary = ObjectPool(256, 0)
                quaternary = arrayOfNulls<Variable>(32)
            }
        }
    }

    /**
     * Kind 1 adapts a framework ActionMode.Callback to the compat callback; the Context is kept
     * for building wrappers, tertiary caches ActionModeWrapper objects and quaternary maps compat
     * menus to wrapped menus.
     */
    constructor(context: Context?, callback: ActionMode.Callback?) {
        kind = 1
        secondary = context
        primary = callback
        tertiary = ArrayList<Any?>()
        quaternary = SimpleMap()
    }

    /**
     * Kind 0 is what getInstance builds; all four trackers get the application context rather than
     * the passed one, and they share the one executor.
     */
    constructor(context: Context, executor: TaskExecutor) {
        kind = 0
        val applicationContext = context.applicationContext
        primary = ChargingStateTracker(applicationContext, executor)
        secondary = BatteryLevelTracker(applicationContext, executor)
        tertiary = NetworkStateTracker(applicationContext, executor)
        quaternary = StorageStateTracker(applicationContext, executor)
    }

    /**
     * Kind 4 indexes emoji metadata: secondary reserves two chars per entry, so with 3 entries it
     * has 6 slots and entry 2 writes its codepoint at index 4 (one char for a BMP codepoint, two
     * for a supplementary one), and each entry is put into the MetadataNode over indexes 0 to its
     * codepoint count minus 1.
     */
    constructor(typeface: Typeface?, metadataList: MetadataList) {
        kind = 4
        quaternary = typeface
        primary = metadataList
        tertiary = MetadataNode(1024)
        secondary = CharArray((primary as MetadataList).listLength() * 2)
        val count = (primary as MetadataList).listLength()
        for (i in 0 until count) {
            val metadata = EmojiMetadata(this, i)
            Character.toChars(metadata.codepoint(), secondary as CharArray, i * 2)
            // An entry with no codepoints stops construction here, before put would receive an end
            // index of -1.
            Checks.checkArgument(metadata.codepointsLength() > 0, "invalid metadata codepoint length")
            (tertiary as MetadataNode).put(metadata, 0, metadata.codepointsLength() - 1)
        }
    }

    /**
     * Delegates with kind 21; the holder goes to tertiary, which is where createResourceHolder
     * looks for it for any kind other than 16.
     */
    constructor(holder: android.support.v4.media.d_2?, owner: m1_2?, stateStore: StateStore?) : this(holder, owner, stateStore, 21)

    /**
     * primary is the progress bar, secondary and tertiary are the views that showPlaceholder and
     * hideLoadingState cast according to kind, and quaternary is the view holder.
     */
    constructor(viewHolder: n0?, progressBar: ProgressBar?, first: View?, second: View?, kind: Int) {
        this.kind = kind
        quaternary = viewHolder
        primary = progressBar
        secondary = first
        tertiary = second
    }

    /**
     * Kind 7 wraps the progress table: insertEntity uses the insert adapter in secondary,
     * deleteByName the statement in tertiary and deleteAll the statement in quaternary.
     */
    constructor(database: Database) {
        kind = 7
        primary = database
        secondary = ProgressInsertAdapter(this, database, 4)
        tertiary = ProgressStatement(this, database, 0)
        quaternary = ProgressStatement(this, database, 1)
    }

    constructor(params: XmssParameters?) {
        kind = 28
        secondary = null
        tertiary = null
        quaternary = null
        primary = params
    }

    /**
     * Delegates with kind 15; as with the other delegating constructors, the first argument ends
     * up in tertiary.
     */
    constructor(module: GraphModule?, application: Application?, config: AppConfig?) : this(module, application, config, 15)

    /**
     * Kind 20 builds one repository factory from the screen component's five providers, and
     * quaternary wraps it through ScopedProviders so that createSupplier gets its repository from
     * that wrapper.
     */
    constructor(component: ScreenComponent) {
        kind = 20
        secondary = this
        primary = component
        val factory = RepositoryFactory.create(
            component.contextProvider,
            component.apiProvider,
            component.preferencesProvider,
            component.dispatcherProvider,
            component.databaseProvider
        )
        tertiary = factory
        quaternary = ScopedProviders.of(factory)
    }

    /**
     * The variant argument is not used; this gives the same holder as the one-argument form.
     */
    constructor(component: ScreenComponent, variant: Int) : this(component)

    constructor(component: ScreenComponent?, dispatchers: DispatcherProvider?, scope: AppScope?) : this(component, dispatchers, scope, 19)

    /**
     * Both generic constructors put the first argument in tertiary and the holder itself in
     * quaternary; this one puts the second argument in primary and the third in secondary, while
     * the next one swaps those two, so the overload a call resolves to decides the layout.
     */
    constructor(tertiaryValue: Any?, primaryValue: Parcelable?, secondaryValue: Any?, kind: Int) {
        this.kind = kind
        tertiary = tertiaryValue
        primary = primaryValue
        secondary = secondaryValue
        quaternary = this
    }

    constructor(tertiaryValue: Any?, secondaryValue: Any?, primaryValue: Any?, kind: Int) {
        this.kind = kind
        tertiary = tertiaryValue
        primary = primaryValue
        secondary = secondaryValue
        quaternary = this
    }

    /**
     * Kind 10 resolves both tracks up front: secondary maps each track to its status, tertiary
     * maps it to its output format, and quaternary keeps only the statuses for which
     * isTranscoding() is true, with null for the others.
     */
    constructor(strategies: DefaultTrackMap, sources: DataSources, forceCompression: Int) {
        kind = 10
        primary = TagLogger("Tracks", 4)
        val audio = resolveTrackFormat(
            TrackType.AUDIO,
            TrackMaps.audioStrategy(strategies) as TrackStrategy,
            TrackMaps.audioSources(sources) as List<DataSource>
        )
        val audioFormat = audio.first as MediaFormat
        val audioStatus = audio.second as TrackStatus
        val video = resolveTrackFormat(
            TrackType.VIDEO,
            TrackMaps.videoStrategy(strategies) as TrackStrategy,
            TrackMaps.videoSources(sources) as List<DataSource>
        )
        val videoFormat = video.first as MediaFormat
        val videoStatus = video.second as TrackStatus
        // A passed-through video track is compressed instead when compression is forced.
        val resolvedVideoStatus =
            if (videoStatus != TrackStatus.PASS_THROUGH || forceCompression == 0) videoStatus else TrackStatus.COMPRESSING
        // The forced-compression rule only touches video: PASS_THROUGH video with forceCompression
        // 1 becomes COMPRESSING, with 0 it stays PASS_THROUGH, and audio keeps whatever status it
        // resolved to.
        secondary = DefaultTrackMap(resolvedVideoStatus, audioStatus)
        tertiary = DefaultTrackMap(videoFormat, audioFormat)
        (primary as TagLogger).log("init: videoStatus=$videoStatus, resolvedVideoStatus=${(secondary as TrackMap<*>).video}, videoFormat=$videoFormat")
        (primary as TagLogger).log("init: audioStatus=$audioStatus, resolvedAudioStatus=${(secondary as TrackMap<*>).audio}, audioFormat=$audioFormat")
        val videoValue = (secondary as TrackMap<*>).video
        // A status for which isTranscoding() is false becomes null, so a track that is not being
        // transcoded has no entry in the map built below.
        val transcodedVideo = if ((videoValue as TrackStatus).isTranscoding()) videoValue else null
        val audioValue = (secondary as TrackMap<*>).audio
        val transcodedAudio = if ((audioValue as TrackStatus).isTranscoding()) audioValue else null
        quaternary = DefaultTrackMap(transcodedVideo, transcodedAudio)
    }

    /**
     * Same wiring as the ScreenComponent form, but with kind 17 and the application-level
     * providers.
     */
    constructor(component: ApplicationComponent) {
        kind = 17
        secondary = this
        primary = component
        val factory = RepositoryFactory.create(
            component.contextProvider,
            component.apiProvider,
            component.preferencesProvider,
            component.dispatcherProvider,
            component.databaseProvider
        )
        tertiary = factory
        quaternary = ScopedProviders.of(factory)
    }

    constructor(component: ApplicationComponent, variant: Int) : this(component)

    constructor(component: ApplicationComponent?, dispatchers: DispatcherProvider?, scope: AppScope?) : this(component, dispatchers, scope, 16)

    constructor(sessionManager: SessionManager?, owner: m1_2?, eventTracker: EventTracker?) : this(sessionManager, owner, eventTracker, 22)

    constructor(authRepository: AuthRepository?, apiService: ApiService?, owner: m1_2?) : this(authRepository, apiService, owner, 12)

    /**
     * Kind 27 holds WOTS state: the hash functions are built for the digest size n, and both seed
     * slots start as n-byte arrays until setSeeds replaces them.
     */
    constructor(params: WotsParameters?) {
        kind = 27
        // Rejects null with an explicit message before any parameter is read.
        if (params == null) {
            throw NullPointerException("params == null")
        }
        primary = params
        val n = params.digestSize
        secondary = KeyedHashFunctions(n, params.treeDigest as DigestIdentifier)
        tertiary = ByteArray(n)
        quaternary = ByteArray(n)
    }

    /**
     * Kind 11 only stores the four collaborators; no method here reads them.
     */
    constructor(scopeRegistry: ScopeRegistry?, dependencies: GraphDependencies?, cacheStore: CacheStore?, errorReporter: ErrorReporter?) {
        kind = 11
        primary = scopeRegistry
        secondary = dependencies
        tertiary = cacheStore
        quaternary = errorReporter
    }

    /**
     * Because modes and menus go through the caches, repeated calls for the same compat mode and
     * menu hand the framework callback the same wrapper objects.
     */
    override fun onPrepareActionMode2(mode: CompatActionMode?, menuBuilder: CompatMenu?): Boolean {
        return (primary as ActionMode.Callback).onPrepareActionMode(wrapActionMode(mode), wrapMenu(menuBuilder))
    }

    /**
     * Kinds 23 to 25 hide the progress bar, reveal secondary and put the default profile photo
     * into the image view in tertiary; any other kind shows the loading image in the secondary
     * image view and reveals the text view in tertiary.
     */
    override fun showPlaceholder() {
        when (kind) {
            25 -> {
                (primary as ProgressBar).visibility = View.GONE
                (secondary as ImageView).visibility = View.VISIBLE
                (tertiary as ImageView).setImageResource(R.drawable.profile_default_photo)
            }
            23 -> {
                (secondary as TextView).visibility = View.VISIBLE
                (primary as ProgressBar).visibility = View.GONE
                (tertiary as ImageView).setImageResource(R.drawable.profile_default_photo)
            }
            24 -> {
                (secondary as TextView).visibility = View.VISIBLE
                (primary as ProgressBar).visibility = View.GONE
                (tertiary as ImageView).setImageResource(R.drawable.profile_default_photo)
            }
            else -> {
                (primary as ProgressBar).visibility = View.GONE
                (secondary as ImageView).visibility = View.VISIBLE
                (secondary as ImageView).setImageResource(R.drawable.img_loading)
                (tertiary as TextView).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Reuses the cached wrapper, so the callback sees the same ActionMode object it got when the
     * mode was created.
     */
    override fun onDestroyActionMode2(mode: CompatActionMode?) {
        (primary as ActionMode.Callback).onDestroyActionMode(wrapActionMode(mode))
    }
    /**
     * Uses the same per-kind view layout as showPlaceholder, but only changes visibility and sets
     * no image, so whatever the loader put into the views stays.
     */
    override fun hideLoadingState() {
        when (kind) {
            25 -> {
                (primary as ProgressBar).visibility = View.GONE
                (secondary as ImageView).visibility = View.VISIBLE
            }
            23 -> {
                (primary as ProgressBar).visibility = View.GONE
                (secondary as TextView).visibility = View.VISIBLE
            }
            24 -> {
                (primary as ProgressBar).visibility = View.GONE
                (secondary as TextView).visibility = View.VISIBLE
            }
            else -> {
                (primary as ProgressBar).visibility = View.GONE
                (secondary as ImageView).visibility = View.VISIBLE
                (tertiary as TextView).visibility = View.VISIBLE
            }
        }
    }



    /**
     * Unlike modes and menus, each clicked item is wrapped anew on every call.
     */
    override fun onActionItemClicked2(mode: CompatActionMode?, item: MenuItem?): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(wrapActionMode(mode), MenuItemWrapper(secondary as Context, item as CompatMenuItem?))
    }
    override fun onCreateActionMode2(mode: CompatActionMode?, menuBuilder: CompatMenu?): Boolean {
        return (primary as ActionMode.Callback).onCreateActionMode(wrapActionMode(mode), wrapMenu(menuBuilder))
    }
    /**
     * Kind 9 only: stores v and the animator together as an o1_2 entry in primary and attaches the
     * shared listener from quaternary to the animator.
     */
    fun addColorAnimator(v: IntArray?, valueAnimator: ValueAnimator) {
        val specs = o1_2(v, valueAnimator)
        valueAnimator.addListener(quaternary as Animator.AnimatorListener)
        (primary as ArrayList<o1_2>).add(specs)
    }
    /**
     * Kind 16 reads resources and preferences from the ApplicationComponent in tertiary; any other
     * kind expects tertiary to hold the kind-21 holder, taking Resources from the Application in
     * its a field and preferences from the ValueProvider in its h field.
     */
    fun createResourceHolder(): ResourceHolder {
        return when (kind) {
            16 -> {
                val resources = (tertiary as ApplicationComponent).resourcesProvider.get() as Resources
                val settingsHolder = (tertiary as ApplicationComponent).preferencesProvider.get() as AppPreferences
                ResourceHolder(resources, settingsHolder)
            }
            else -> {
                val holder = tertiary as android.support.v4.media.d_2
                // the module only has to be present; the resources come from the application
                holder.b as ResourcesModule
                val context: Context = holder.a as Application
                val resources = context.resources
                val settingsHolder = ((tertiary as android.support.v4.media.d_2).h as ValueProvider).get() as AppPreferences
                ResourceHolder(resources, settingsHolder)
            }
        }
    }


    /**
     * Applies the WOTS chain to startHash for a given number of rounds by first recursing on steps
     * minus 1, so round k works on the output of rounds 1 to k-1, and steps = 3 uses hash
     * addresses 0, 1 and 2 in that order. Each round derives a key (keyAndMask 0) and a bitmask
     * (keyAndMask 1) from the public seed in quaternary, XORs the bitmask into the running value
     * and hashes the result under the key.
     */
    fun chainHash(startHash: ByteArray, steps: Int, adrs: OtsHashAddress): ByteArray {
        val n = (primary as WotsParameters).digestSize
        require(startHash.size == n) { Strings.concat("startHash needs to be ", n, "bytes") }
        adrs.toByteArray()
        // A chain has at most w minus 1 rounds, so with a Winternitz parameter of 16, steps may
        // range from 0 to 15.
        require(steps <= (primary as WotsParameters).winternitzParameter - 1) { "max chain length must not be greater than w" }
        // Zero rounds return the same array, not a copy, and this also ends the recursion.
        if (steps == 0) return startHash
        val tmpHash = chainHash(startHash, steps - 1, adrs)
        val keyBuilder = OtsHashAddressBuilder()
        keyBuilder.layerAddress = adrs.layerAddress
        keyBuilder.treeAddress = adrs.treeAddress
        keyBuilder.otsAddress = adrs.otsAddress
        keyBuilder.chainAddress = adrs.chainAddress
        // The current round's index, so the innermost call with steps = 1 uses hash address 0.
        keyBuilder.hashAddress = steps - 1
        keyBuilder.keyAndMask = 0
        val keyAdrs = OtsHashAddress(keyBuilder)
        val prfs = (secondary as KeyedHashFunctions).prf(quaternary as ByteArray, keyAdrs.toByteArray())
        val maskBuilder = OtsHashAddressBuilder()
        maskBuilder.layerAddress = keyAdrs.layerAddress
        maskBuilder.treeAddress = keyAdrs.treeAddress
        maskBuilder.otsAddress = keyAdrs.otsAddress
        maskBuilder.chainAddress = keyAdrs.chainAddress
        maskBuilder.hashAddress = keyAdrs.hashAddress
        maskBuilder.keyAndMask = 1
        val bmAdrs = OtsHashAddress(maskBuilder)
        val bm = (secondary as KeyedHashFunctions).prf(quaternary as ByteArray, bmAdrs.toByteArray())
        val tmpHash2 = ByteArray(n)
        // Byte-wise XOR over n bytes; converting back with toByte keeps only the low 8 bits, so
        // sign extension from toInt has no effect on the result.
        for (i in 0 until n) {
            val byteTmp = tmpHash[i].toInt() xor bm[i].toInt()
            tmpHash2[i] = byteTmp.toByte()
        }
        val hashFunctions = secondary as KeyedHashFunctions
        val digestSize = hashFunctions.digestSize
        // The key and the masked input must both match the hash functions' digest size before
        // coreDigest runs.
        require(prfs.size == digestSize) { "wrong key length" }
        require(n == digestSize) { "wrong in length" }
        return hashFunctions.coreDigest(prfs, 0, tmpHash2)
    }



    /**
     * Binds the name, or SQL NULL when it is absent, as parameter 1 of the tertiary statement and
     * runs it in a transaction that is marked successful only once the update returns; the finally
     * block ends the transaction and releases the statement even when the update throws.
     */
    fun deleteByName(appPackagePrimary: String?) {
        (primary as Database).assertNotMainThread()
        val acquire: Statement = (tertiary as SharedStatement).acquire()
        if (appPackagePrimary == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, appPackagePrimary)
        }
        (primary as Database).beginTransaction()
        try {
            acquire.executeUpdateDelete()
            (primary as Database).setTransactionSuccessful()
        } finally {
            (primary as Database).endTransaction()
            (tertiary as SharedStatement).release(acquire)
        }
    }




    /**
     * Same transaction and release pattern as deleteByName, using the parameterless statement in
     * quaternary.
     */
    fun deleteAll() {
        (primary as Database).assertNotMainThread()
        val acquire: Statement = (quaternary as SharedStatement).acquire()
        (primary as Database).beginTransaction()
        try {
            acquire.executeUpdateDelete()
            (primary as Database).setTransactionSuccessful()
        } finally {
            (primary as Database).endTransaction()
            (quaternary as SharedStatement).release(acquire)
        }
    }


    /**
     * Depth-first post-order walk over the adjacency map in secondary: a node is appended to
     * visitedViews only after all of its neighbors, so starting at a with a→b and b→c gives [c, b,
     * a]. The set named visiting holds the nodes on the current path.
     */
    fun topologicalVisit(
        view: Any?,
        visitedViews: ArrayList<Any?>,
        visiting: HashSet<Any?>
    ) {
        // A node that is already finished is skipped, so a dependency shared by several nodes is
        // appended only once.
        if (visitedViews.contains(view)) {
            return
        }
        // Reaching a node that is still on the current path means the walk has closed a loop.
        if (visiting.contains(view)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(view)
        val neighbors = (secondary as SimpleMap).get(view) as ArrayList<*>?
        if (neighbors != null) {
            for (maxIndex in neighbors.indices) {
                topologicalVisit(neighbors[maxIndex], visitedViews, visiting)
            }
        }
        // Taking the node off the path before finishing it lets other branches reach it later
        // without being reported as a cycle.
        visiting.remove(view)
        visitedViews.add(view)
    }
    /**
     * Linear search by identity, so the framework callback gets the same ActionModeWrapper for one
     * compat mode across create, prepare, click and destroy; a new wrapper is built and appended
     * only when none matches.
     */
    fun wrapActionMode(actionModeCallback: CompatActionMode?): ActionModeWrapper {
        for (maxIndex in (tertiary as ArrayList<ActionModeWrapper?>).indices) {
            val wrapper: ActionModeWrapper? = (tertiary as ArrayList<ActionModeWrapper?>)[maxIndex]
            if (wrapper != null && wrapper.wrappedMode === actionModeCallback) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(secondary as Context, actionModeCallback)
        (tertiary as ArrayList<ActionModeWrapper?>).add(wrapper)
        return wrapper
    }
    /**
     * Each call gets the repository anew from the provider wrapper in quaternary, and every kind
     * takes the same path.
     */
    fun createSupplier(): RepositorySupplier {
        return when (kind) {
            17 -> RepositorySupplier((quaternary as ValueProvider).get() as Repository)
            else -> RepositorySupplier((quaternary as ValueProvider).get() as Repository)
        }
    }
    /**
     * Caches one MenuWrapper per compat menu in quaternary, so later calls for the same menu
     * return the wrapper made the first time.
     */
    fun wrapMenu(menuBuilder: CompatMenu?): Menu {
        var menu: Menu? = (quaternary as SimpleMap).get(menuBuilder) as Menu?
        if (menu == null) {
            menu = MenuWrapper(secondary as Context, menuBuilder)
            (quaternary as SimpleMap).put(menuBuilder, menu)
        }
        return menu
    }
    /**
     * Builds one public-key element per chain: for chain i, the secret element is the PRF of the
     * secret seed in tertiary over i encoded by ByteUtils.toBigEndian, and chainHash then runs it
     * the full w minus 1 rounds at an address whose chain address is i. With len 3 and w 16, this
     * gives three elements of 15 rounds each.
     */
    fun buildPublicKeyArray(adrs: OtsHashAddress): WotsPublicKey {
        val publicKeyArray = arrayOfNulls<ByteArray>((primary as WotsParameters).len)
        var tmpAdrs = adrs
        for (i in 0 until (primary as WotsParameters).len) {
            val builder = OtsHashAddressBuilder()
            builder.layerAddress = tmpAdrs.layerAddress
            builder.treeAddress = tmpAdrs.treeAddress
            builder.otsAddress = tmpAdrs.otsAddress
            // Only the chain address changes from one chain to the next; every other field is
            // copied from the address used for the previous chain.
            builder.chainAddress = i
            builder.hashAddress = tmpAdrs.hashAddress
            builder.keyAndMask = tmpAdrs.keyAndMask
            tmpAdrs = OtsHashAddress(builder)
            if (i < 0 || i >= (primary as WotsParameters).len) throw IllegalArgumentException("index out of bounds")
            val prf = (secondary as KeyedHashFunctions).prf(
                tertiary as ByteArray,
                ByteUtils.toBigEndian(32, i)
            )
            publicKeyArray[i] = chainHash(prf, (primary as WotsParameters).winternitzParameter - 1, tmpAdrs)
        }
        return WotsPublicKey(primary as WotsParameters, publicKeyArray)
    }
    /**
     * Keeps only the layer, tree and OTS fields of the given address, leaves chain, hash and
     * keyAndMask unset on the builder, and applies the PRF to seed under that reduced address.
     */
    fun computePrf(seed: ByteArray, keyAndMask: OtsHashAddress): ByteArray? {
        val builder = OtsHashAddressBuilder()
        builder.layerAddress = keyAndMask.layerAddress
        builder.treeAddress = keyAndMask.treeAddress
        builder.otsAddress = keyAndMask.otsAddress
        val tmpKeyAndMask = OtsHashAddress(builder)
        return (secondary as KeyedHashFunctions).prf(seed, tmpKeyAndMask.toByteArray())
    }



    /**
     * Both seeds must be exactly digestSize bytes; they are stored by reference, so later changes
     * to the caller's arrays show up in chainHash and buildPublicKeyArray.
     */
    fun setSeeds(
        secretKeySeed: ByteArray,
        publicSeed: ByteArray
    ) {
        val n = (primary as WotsParameters).digestSize
        require(!(secretKeySeed.size != n)) { ("size of secretKeySeed needs to be equal to size of digest") }
        require(!(publicSeed.size != n)) { ("size of publicSeed needs to be equal to size of digest") }

        tertiary = secretKeySeed
        quaternary = publicSeed
    }
    /**
     * Same transaction pattern as the delete methods, with the insert done through the adapter in
     * secondary.
     */
    fun insertEntity(entity: ProgressEntry) {
        (primary as Database).assertNotMainThread()
        (primary as Database).beginTransaction()
        try {
            (secondary as InsertAdapter).insert(entity)
            (primary as Database).setTransactionSuccessful()
        } finally {
            (primary as Database).endTransaction()
        }
    }

    /**
     * Returns a Tuple of the output MediaFormat and its TrackStatus; a null source list, or
     * sources that all lack the track, give an empty format with ABSENT.
     */
    fun resolveTrackFormat(trackType: TrackType, strategy: TrackStrategy, dataSources: List<DataSource>?): Tuple {
        (primary as TagLogger).log("resolveTrack($trackType), sources=${dataSources?.size}, strategy=${strategy::class.simpleName}")
        var trackFormat = TrackStatus.ABSENT

        if (dataSources == null) {
            return Tuple(MediaFormat(), trackFormat)
        }

        // mapNotNull drops sources that have no such track, which is what lets the size check
        // below detect inputs with mixed tracks.
        val availableFormats = dataSources.mapNotNull {
            val format = it.getTrackFormat(trackType)
            if (format == null) {
                // Runs when androidx.work.o_2.M returns false for the container's format; the
                // track is then decoded until the codec reports a format.
                null
            } else if (!androidx.work.o_2.M(trackType, format)) {
                // The format doesn't have the required keys, so let's try reading some more from the media.
                it.selectTrack(trackType)

                val mediaCodec: MediaCodec = try {
                    MediaCodec.createDecoderByType(format.getString("mime")!!).apply {
                        configure(format, null, null, 0)
                    }
                } catch (e: IOException) {
                    // Creating or configuring a decoder for the format's mime type can throw
                    // IOException, which is rethrown as an unchecked error.
                    throw RuntimeException("Can't decode this track", e)
                }

                try {
                mediaCodec.start()
                val factory = CodecBuffers(mediaCodec)
                val bufferInfo = MediaCodec.BufferInfo()
                val chunk = Chunk()
                var trackMediaFormat: MediaFormat? = null
                while (trackMediaFormat == null) {
                    trackMediaFormat = androidx.work.o_2.C(mediaCodec, factory, bufferInfo)
                    if (trackMediaFormat != null) {
                    } else if (!it.canReadTrack(trackType)) {
                        throw RuntimeException("This should never happen!")
                    } else {
                        val inputBufferId = mediaCodec.dequeueInputBuffer(0)
                        // No input buffer was free with a timeout of 0, so the loop polls again
                        // without reading from the source.
                        if (inputBufferId < 0) {
                            continue
                        }
                        chunk.buffer = factory.codec.getInputBuffer(inputBufferId)
                        it.readTrack(chunk)
                        // Passes 1, which is MediaCodec's key-frame flag value, only for keyframe
                        // chunks.
                        mediaCodec.queueInputBuffer(inputBufferId, chunk.buffer.position(), chunk.buffer.remaining(), chunk.timeUs, if (chunk.keyframe) 1 else 0)
                    }
                }
                // Deinitializes and reinitializes the source after it has been partly read to
                // probe the format.
                it.deinitialize()
                it.initialize()
                // Check again if the input does have the keys it needs now.
                if (!androidx.work.o_2.M(trackType, trackMediaFormat)) {
                    throw RuntimeException(buildString {
                        append("Could not get a complete format! hasMimeType:").append(trackMediaFormat.containsKey("mime"))
                        when (trackType) {
                            TrackType.VIDEO -> {
                                append(" hasWidth:").append(trackMediaFormat.containsKey("width"))
                                append(" hasHeight:").append(trackMediaFormat.containsKey("height"))
                                append(" hasFrameRate:").append(trackMediaFormat.containsKey("frame-rate"))
                            }
                            TrackType.AUDIO -> {
                                append(" hasChannels:").append(trackMediaFormat.containsKey("channel-count"))
                                append(" hasSampleRate:").append(trackMediaFormat.containsKey("sample-rate"))
                            }
                            else -> {
                                // Unknown type, noop.
                            }
                        }
                    })
                }
                trackMediaFormat
                } finally {
                    mediaCodec.release()
                }
            } else {
                format
            }
        }

        if (availableFormats.isEmpty()) {
            trackFormat = TrackStatus.ABSENT
            return Tuple(MediaFormat(), trackFormat)
        }

        // For example, with two sources where only one has audio, the sizes 1 and 2 differ and
        // resolving the audio track fails.
        if (availableFormats.size != dataSources.size) {
            val message = "Of all $trackType sources, some have a $trackType track, some don't."
            throw IllegalStateException(message)
        }

        val outputFormat = MediaFormat()
        // The strategy fills outputFormat in place from all the source formats and returns the
        // status that is paired with it.
        trackFormat = strategy.createOutputFormat(outputFormat, availableFormats)
        return Tuple(outputFormat, trackFormat)
    }
}

/*
 * Shows mention candidates for one chat. The chat URI from the arguments builds the repositories
 * behind a DataViewModel, and the view model's items feed a MentionsAdapter in the recycler view.
 * The factory, view model, adapter and URI are all lazy, so they are first created inside
 * onActivityCreated. The arguments and listener must therefore be in place by then.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dortatra.wcl.URI

class MentionsListFragment : BaseFragment() {

    // =============================================================================================
    // DATA SECTION
    // =============================================================================================

    private lateinit var binding: MentionsListBinding

    /**
     * Must be assigned before onActivityCreated, because the lazy adapter reads it there. Reading
     * it earlier throws, since it is lateinit.
     */
    lateinit var listener: MentionsListener

    private val viewModelFactory by lazy {
         val repositories = MentionsSearchManager(
            participantsRepo = ChatHistorySource(chatUri),
            chatbotsRepo = ChatPeerProvider(chatUri),
            groupChatInfoRepo = GroupChatInfoRepository(chatUri),
            mentionsDetailFinder = ChatbotNameResolver(),
        )

        DataViewModelFactory(this, repositories)
    }

    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(DataViewModel::class.java)
    }

    private val adapter by lazy {
        MentionsAdapter(listener)
    }


    /**
     * The argument must be present and be a URI. If the key is missing, the cast of null to
     * non-null URI throws on first access.
     */
    private val chatUri by lazy {
        arguments?.getSerializable("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI") as URI
    }


    // =============================================================================================
    // UI SECTION
    // =============================================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MentionsListBinding.inflate(inflater)

        return  binding.root

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Below Lollipop the image view is made visible and flipped 180 degrees. On newer SDKs it
        // keeps the visibility from its layout.
        if(!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)){
            binding.imageView.run {
                rotation = 180f
                visibility = View.VISIBLE
            }
        }

        binding.recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        // Each emitted list is passed whole to adapter.setList.
        viewModel.items.observe(viewLifecycleOwner, Observer { adapter.setList(it) })
    }


    // =============================================================================================
    // Inits
    // =============================================================================================


    init {
        // Runs at construction, before any lifecycle callback logs with logTag.
        logTag = "MentionsListFragment"
    }
}

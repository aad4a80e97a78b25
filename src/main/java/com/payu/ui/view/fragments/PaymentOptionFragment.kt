/*
 * Renders a checkout screen of payment options: saved quick options, a horizontal recommended
 * list, other payment options, an applied-offer banner and panels for unlocking or managing saved
 * options. onCreateView caches the views into fields, gets the activity-scoped
 * PaymentOptionViewModel and then registers observers, so almost every later visibility or adapter
 * change is driven by LiveData emissions. User clicks and adapter callbacks go back into the view
 * model, and offer validation results are passed to whichever listeners the validate overloads
 * stored last. Offer state is read from and cleared in the shared InternalConfig object, so other
 * screens see the same values.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.OtherPaymentOptionsAdapter
import com.payu.ui.model.adapters.QuickOptionsAdapter
import com.payu.ui.model.adapters.RecommendedOptionAdapter
import com.payu.ui.model.listeners.BottomSheetValidateApiListener
import com.payu.ui.model.listeners.BottomSheetValidateResultListener
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.managers.ClwBottomSheetHandler
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.OfferAppliedDialog
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.PaymentOptionViewModel

/**
 * Acts as the click listener for its own views and as the callback target for the quick-options
 * adapter, bottom-sheet offer validation and the offer-applied dialog.
 */
class PaymentOptionFragment : Fragment(), View.OnClickListener, BottomSheetValidateApiListener,
    QuickOptionsAdapter.OnQuickOptionAdapterListener, OfferApplyListener {
    private var gvSettingsIcon: ImageView? = null
    /**
     * Stored by the validate overload that takes a ValidateOfferResultListener. Only the most
     * recent one is kept, and it is told the outcome when offerValidated or offerValidationFailed
     * emits.
     */
    private var offerValidateListener: ValidateOfferResultListener? = null
    /**
     * Stored by the bottom-sheet validate overload. It is notified alongside
     * offerValidateListener, so a stored listener is still called for later validations until
     * another one replaces it.
     */
    private var bottomSheetResultListener: BottomSheetValidateResultListener? = null
    private var recommendedOptionLayout: LinearLayout? = null
    /**
     * Becomes true once a stored vault token with a non-empty first value is found. Nothing in
     * this class sets it back to false, and it is sent to analytics.
     */
    var gvTokenPresent: Boolean = false
    /**
     * Holds the saved-options count, which is only updated while a stored token exists. It is
     * reported in the saved-data analytics events.
     */
    private var gvSavedCardCount: Int = 0
    /**
     * Set to true when hideGlobalVaultTitle emits true and never cleared here. It is reported in
     * analytics.
     */
    private var unlockSavedHidden: Boolean = false
    /**
     * Index of the last entry in the recommended list; for example, an unlock entry plus three
     * recommendations gives 3. It is reported in analytics.
     */
    private var lastRecommendedIndex: Int = 0
    private var phoneSettingLayout: RelativeLayout? = null
    private var gvPhoneNumberText: TextView? = null
    /**
     * Filled on each otherOptions emission, and later walked by refreshOfferValidity to update
     * isOfferValid flags.
     */
    private val otherPaymentModes = arrayListOf<PaymentMode>()
    private var recommendedRecycler: RecyclerView? = null
    private var unlockResultText: TextView? = null
    private var globalVaultTitleLayout: RelativeLayout? = null
    /**
     * Stays null until checkoutLoadTime emits. It is passed as-is to the screen-loaded analytics
     * event.
     */
    private var screenLoadTime: Long? = null
    private var changeOfferLayout: ConstraintLayout? = null
    private var removeOfferButton: TextView? = null
    private var offerDiscText: TextView? = null
    private var offerDetailsText: TextView? = null
    private var offerTitleText: TextView? = null
    private var siSummaryTitle: TextView? = null
    private var viewAllText: TextView? = null
    private var checkoutOptionsLayout: RelativeLayout? = null
    /**
     * Remembers whether the quick options are expanded, so a new savedOptions emission keeps the
     * same collapsed or expanded state.
     */
    private var viewAllExpanded = false
    private var otherOptionsRecycler: RecyclerView? = null
    private var quickOptionsRecycler: RecyclerView? = null
    private var unlockSavedOptionsLayout: ConstraintLayout? = null
    private var gvInfoIcon: ImageView? = null
    private var otherOptionsLayout: LinearLayout? = null
    private var unlockSavedLayout: RelativeLayout? = null
    private var quickOptionLayout: RelativeLayout? = null
    /**
     * Activity-scoped, so every fragment of the same activity shares this instance and its
     * LiveData.
     */
    var viewModel: PaymentOptionViewModel? = null
    private val fragmentName = "PaymentOptionFragment"
    val screenName = "L1 Checkout Screen"
    /**
     * Reused across showQuickOptions calls so the list can be replaced in place. Setting it to
     * null forces a fresh adapter to be built.
     */
    private var quickOptionsAdapter: QuickOptionsAdapter? = null
    /**
     * Cleared and refilled on each savedOptions emission. The recommendedOptions observer reads it
     * to decide whether to add an unlock entry, so its contents depend on which emission arrived
     * last.
     */
    private val globalVaultModes = arrayListOf<PaymentMode>()

    /**
     * Sends each clicked view id to a view-model action. Ids with no branch below do nothing.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            // The toggle direction comes from the label: a label reading the view-all string means
            // expand, any other label means collapse. setQuickOptions swaps the label each time,
            // and the activity checks keep requireActivity from being called on a missing or
            // closing activity.
            R.id.tvViewAll -> {
                if (activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                    val text = viewAllText?.text.toString()
                    viewAllExpanded = text == context?.getString(R.string.payu_view_all)
                    viewModel?.savedOptions?.value?.let {
                        setQuickOptions(viewAllExpanded, it)
                    }
                    AnalyticsUtils.logCheckoutL1CTAClickEvent(
                        requireActivity().applicationContext,
                        "View All",
                        "Quick Options"
                    )
                }
                // Runs even when the activity guard above fails, so tapping View All always hides
                // the change-offer view.
                viewModel?.showChangeOfferView(false)
            }
            // Clears the user-selected offer globally before the view model is told it was
            // removed.
            R.id.tvRemoveOfferButton -> {
                InternalConfig.userSelectedOfferInfo = null
                viewModel?.showChangeOfferView(false)
                viewModel?.onOfferRemoved()
            }
            R.id.tvGvUnlockSavedOptionsResultInfo -> {
                // A layout id with a null payload asks the observer of showBottomSheet to open the
                // info sheet.
                viewModel?.showBottomSheet?.value =
                    Pair(R.layout.global_vault_info_bottomsheet, null)
            }

            // The phone number text and the settings icon lead to the same logout sheet. The view
            // state is flagged with logoutTap before the sheet is requested.
            R.id.tvGlobalVaultPhoneNumber,
            R.id.ivGvSettings -> {
                viewModel?.updateViewState(logoutTap = true)
                viewModel?.showBottomSheet?.value =
                    Pair(R.layout.global_vault_logout_bottomsheet, null)
            }

            R.id.tvOfferDetails -> {
                viewModel?.showOfferDetails(triggeredFromOfferDetail = true)
            }
        }
    }

    /**
     * Binds views and sets up the initial layout managers and click listeners. The view model must
     * be obtained before observeViewModel runs, because every observer goes through it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.checkout_payment_options, container, false)

        val scrollView = view.findViewById<NestedScrollView>(R.id.svCheckoutOptions)
        val quickOptionsLayout = view.findViewById<LinearLayout>(R.id.ll_quick_options)

        quickOptionLayout = view.findViewById(R.id.rlQuickOptionLayout)
        unlockSavedLayout = view.findViewById(R.id.llUnlockSavedOptionsGlobalVault)
        otherOptionsLayout = view.findViewById(R.id.ll_other_options)
        unlockSavedOptionsLayout = view.findViewById(R.id.clUnlockSavedOptions)

        quickOptionsRecycler = view.findViewById(R.id.rv_quick_options)
        // Starts out horizontal, but showQuickOptions switches it to vertical whenever quick
        // options are shown.
        quickOptionsRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        otherOptionsRecycler = view.findViewById(R.id.rv_other_options)
        otherOptionsRecycler?.layoutManager = LinearLayoutManager(context)

        gvInfoIcon = view.findViewById(R.id.tvGvUnlockSavedOptionsResultInfo)
        gvInfoIcon?.setOnClickListener(this)

        gvSettingsIcon = view.findViewById(R.id.ivGvSettings)
        gvSettingsIcon?.setOnClickListener(this)

        val unlockResultLayout = view.findViewById<RelativeLayout>(R.id.rlUnlockSavedOptionsResult)
        globalVaultTitleLayout = view.findViewById(R.id.rlGlobalVaultTitle)
        unlockResultText = view.findViewById(R.id.tvUnlockSavedOptionsResult)

        checkoutOptionsLayout = view.findViewById(R.id.rlCheckoutOptions)
        viewAllText = view.findViewById(R.id.tvViewAll)
        viewAllText?.setOnClickListener(this)
        // Kept hidden until otherOptions emits a non-null list.
        checkoutOptionsLayout?.visibility = View.GONE
        siSummaryTitle = view.findViewById(R.id.tv_si_summary_title)
        offerTitleText = view.findViewById(R.id.tvOfferTitle)
        offerDetailsText = view.findViewById(R.id.tvOfferDetails)
        offerDiscText = view.findViewById(R.id.tvOfferDisc)
        removeOfferButton = view.findViewById(R.id.tvRemoveOfferButton)
        changeOfferLayout = view.findViewById(R.id.changeOfferOption)
        removeOfferButton?.setOnClickListener(this)

        recommendedRecycler = view.findViewById(R.id.rvrecommendedoptions)
        gvPhoneNumberText = view.findViewById(R.id.tvGlobalVaultPhoneNumber)
        gvPhoneNumberText?.setOnClickListener(this)
        recommendedOptionLayout = view.findViewById(R.id.inrecommendedoption)
        recommendedOptionLayout?.setOnClickListener(this)
        offerDetailsText?.setOnClickListener(this)
        recommendedRecycler?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        phoneSettingLayout = view.findViewById(R.id.phonesettinglayout)

        // Throws when the fragment has no activity. Otherwise it shares the activity's instance of
        // the view model.
        viewModel = activity?.let {
            ViewModelProvider(it).get(PaymentOptionViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        viewModel?.setCurrentScreen("L1 Checkout Screen")
        observeViewModel()

        return view
    }

    /**
     * Called by QuickOptionsAdapter when a saved option is tapped.
     */
    override fun onItemClick(paymentMode: PaymentMode) {
        viewModel?.onPaymentModeSelected(paymentMode)
    }

    /**
     * Posts a one-shot Event holding the inverse of isAutoApply. Its observer then calls
     * showChangeOfferView with that value, so removing an auto-applied offer hides the view and a
     * manual removal shows it.
     */
    override fun removeOffer(isAutoApply: Boolean) {
        viewModel?.showChangeOfferEvent?.value = Event(isAutoApply.not())
    }

    override fun showOfferView(showOffer: Boolean) {
        viewModel?.showChangeOfferView(showOffer)
    }

    /**
     * Stores the result listener even when paymentOption is null, but a validation request is only
     * sent for a non-null option. The "pg" value is mapped to an offer category and sent with
     * "bankCode"; the answer comes back through offerValidated or offerValidationFailed.
     */
    override fun validate(paymentOption: PaymentOption?, bsResultListener: BottomSheetValidateResultListener) {
        bottomSheetResultListener = bsResultListener
        paymentOption?.let {
            var paymentMode: String? =
                Utils.getValueFromPaymentOption("pg", it.otherParams as HashMap<String, Any?>) as String?
            val bankCode = Utils.getValueFromPaymentOption("bankCode", it.otherParams as HashMap<String, Any?>) as String?
            paymentMode = Utils.getCategoryForOffer(paymentMode)
            viewModel?.validateOffer(paymentMode, bankCode)
        }
    }

    /**
     * Reads "pg" and "bankCode" from otherParams with a safe cast, so a map of another type gives
     * the lookup a null map. The answer reaches the stored listener through the offer observers.
     */
    override fun validate(
        paymentOption: PaymentOption,
        onValidateOfferResultListener: ValidateOfferResultListener
    ) {
        offerValidateListener = onValidateOfferResultListener
        var paymentMode: String? =
            Utils.getValueFromPaymentOption("pg", paymentOption.otherParams as? HashMap<String, Any?>) as String?
        val bankCode =
            Utils.getValueFromPaymentOption("bankCode", paymentOption.otherParams as? HashMap<String, Any?>) as String?
        paymentMode = Utils.getCategoryForOffer(paymentMode)
        viewModel?.validateOffer(paymentMode, bankCode)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops with the view and is registered
     * again when the view is recreated.
     */
    private fun observeViewModel() {
        viewModel?.savedOptions?.observe(viewLifecycleOwner) { options ->
            globalVaultModes.clear()
            // With no saved options, the quick-options area, the View All link and the title are
            // hidden. The token check below still runs.
            if (options.isNullOrEmpty()) {
                quickOptionLayout?.visibility = View.GONE
                quickOptionsRecycler?.visibility = View.GONE
                viewAllText?.visibility = View.GONE
                globalVaultTitleLayout?.visibility = View.GONE
                globalVaultTitleLayout?.visibility = View.GONE
            } else {
                quickOptionLayout?.visibility = View.VISIBLE
                globalVaultModes.addAll(options)
                globalVaultTitleLayout?.visibility = View.VISIBLE
                // When the user has selected an offer, the old adapter is dropped so
                // showQuickOptions builds a new one instead of swapping the list.
                if (InternalConfig.userSelectedOfferInfo != null) {
                    quickOptionsAdapter = null
                }
                setQuickOptions(viewAllExpanded, options)
                // These events use the counter values as they stand before the token check below,
                // so this emission's count only reaches analytics on a later emission.
                AnalyticsUtils.logGvDataShown(
                    requireContext(),
                    "GV Data Shown",
                    lastRecommendedIndex,
                    gvTokenPresent,
                    unlockSavedHidden,
                    gvSavedCardCount
                )
                AnalyticsUtils.logGVDataForKibana(
                    requireContext(),
                    "GV Data Shown",
                    lastRecommendedIndex,
                    gvSavedCardCount,
                    unlockSavedHidden,
                    gvTokenPresent
                )
            }
            // The first element of the stored token pair decides whether a token exists, and the
            // second element is shown as the phone number text.
            val phoneNumber = Utils.getGlobalVaultStoredUserToken(
                requireContext()
            ).first
            if (!phoneNumber.isNullOrEmpty()) {
                val globalVaultToken = Utils.getGlobalVaultStoredUserToken(requireContext())
                gvPhoneNumberText?.text = globalVaultToken.second
                gvTokenPresent = true
                // The saved count is only updated when options are non-empty, so an empty emission
                // leaves the previous count.
                if (!options.isNullOrEmpty()) {
                    gvSavedCardCount = options.size
                }
            }
        }

        viewModel?.checkoutLoadTime?.observe(viewLifecycleOwner) { loadTime ->
            this.screenLoadTime = loadTime
        }

        // A null list hides the section. A non-null list shows both layouts and gets a new adapter
        // that holds the shared view model.
        viewModel?.otherOptions?.observe(viewLifecycleOwner) { otherOptions ->
            if (otherOptions == null) {
                otherOptionsLayout?.visibility = View.GONE
            } else {
                otherOptionsLayout?.visibility = View.VISIBLE
                // Items are appended, so each emission adds to the modes that refreshOfferValidity
                // walks.
                otherPaymentModes.addAll(otherOptions)
                checkoutOptionsLayout?.visibility = View.VISIBLE

                otherOptionsRecycler?.let {
                    it.adapter = OtherPaymentOptionsAdapter(
                        context,
                        viewModel!!,
                        otherOptions,
                        childFragmentManager
                    )
                }

                // Logs the screen-loaded event each time other options arrive, with whatever load
                // time has been received so far, possibly null.
                context?.let {
                    AnalyticsUtils.logCheckoutScreenLoadedEvent(
                        it,
                        screenLoadTime
                    )
                }
            }
        }

        // Any emission makes the summary title visible and sets it. There is no branch that hides
        // it.
        viewModel?.siSummaryText?.observe(viewLifecycleOwner) { summary ->
            siSummaryTitle?.visibility = View.VISIBLE
            siSummaryTitle?.text = summary
        }

        // Because && binds tighter than ||, the banner is considered when the emitted value is
        // true or when a selected offer exists and is marked valid.
        viewModel?.showChangeOffer?.observe(viewLifecycleOwner) { value ->
            if (value || InternalConfig.selectedOfferInfo != null && InternalConfig.selectedOfferInfo?.isValid == true) {
                changeOfferLayout?.visibility = View.VISIBLE
                // A set keeps each offerKey once. Two offerMap entries with the same key count as
                // 1, and entries with a null key are skipped.
                val couponCodes: MutableSet<String> = HashSet()
                InternalConfig.selectedOfferInfo?.offerMap?.values?.forEach { offer ->
                    offer.offerKey?.let {
                        couponCodes.add(it)
                    }
                }
                // One distinct key shows the title and description of the first map entry. Two or
                // more show a count such as "3" in the applied text. Zero, for example an empty or
                // null offerMap, hides the banner even though the condition passed.
                when (couponCodes.size) {
                    1 -> {
                        val offerKey = InternalConfig.selectedOfferInfo?.offerMap?.keys?.first()
                        offerTitleText?.text =
                            InternalConfig.selectedOfferInfo?.offerMap?.get(offerKey)?.title
                        offerDiscText?.visibility = View.VISIBLE
                        offerDiscText?.text =
                            InternalConfig.selectedOfferInfo?.offerMap?.get(offerKey)?.description

                    }
                    in 2..Int.MAX_VALUE -> {
                        offerTitleText?.text =
                            requireContext().getString(R.string.payu_offer_applied_text, couponCodes.size.toString())
                        offerDiscText?.visibility = View.GONE
                    }
                    else -> {
                        changeOfferLayout?.visibility = View.GONE
                    }
                }
                // The offer details link appears only for offers whose isSkuOffer is true.
                if (InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
                    offerDetailsText?.visibility = View.VISIBLE
                } else {
                    offerDetailsText?.visibility = View.GONE
                }
            } else {
                changeOfferLayout?.visibility = View.GONE
            }
        }

        viewModel?.layoutExpanded?.observe(viewLifecycleOwner) { expanded ->
            if (expanded) {
                this.javaClass
            }
        }

        // Any emission shows the unlock panel; the emitted value is not read.
        viewModel?.showUnlockSavedOptions?.observe(viewLifecycleOwner) {
            unlockSavedLayout?.visibility = View.VISIBLE
        }

        // True shows the no-saved-options message in the unlock panel. False hides the panel and
        // shows the title, phone settings and quick options.
        viewModel?.noSavedOptionsFound?.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                unlockResultText?.text = context?.getString(R.string.payu_no_saved_options)
                unlockSavedLayout?.visibility = View.VISIBLE
                globalVaultTitleLayout?.visibility = View.VISIBLE
            } else {
                unlockSavedLayout?.visibility = View.GONE
                globalVaultTitleLayout?.visibility = View.VISIBLE
                phoneSettingLayout?.visibility = View.VISIBLE
                quickOptionLayout?.visibility = View.VISIBLE
                quickOptionsRecycler?.visibility = View.VISIBLE
            }
        }

        // Any emission logs out and records an analytics event with an empty map.
        viewModel?.globalVaultLogout?.observe(viewLifecycleOwner) {
            viewModel?.logoutGlobalVault()
            AnalyticsUtils.logData(
                requireContext(),
                "GV Logout Clicked",
                HashMap()
            )
        }

        // Opens SavedCardsFragment with the current saved options, with add-card hidden and the
        // view-all string passed as the origin. The activity checks keep requireActivity from
        // being called on a missing or closing activity.
        viewModel?.manageSavedCards?.observe(viewLifecycleOwner) { trigger ->
            if (trigger && activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                val savedCards = viewModel?.savedOptions?.value
                val initiatedFrom = context?.getString(R.string.payu_view_all)!!
                viewModel?.replaceFragmentWithMaterialAnimation(
                    SavedCardsFragment().apply {
                        arguments = Bundle().apply {
                            putParcelableArrayList(
                                "PayUSavedCards",
                                savedCards
                            )
                            putBoolean("should_hide_add_card", true)
                            putString("initiated_from", initiatedFrom)
                        }
                    },
                    null,
                    null
                )
                AnalyticsUtils.logCheckoutL1CTAClickEvent(
                    requireActivity().applicationContext,
                    "Manage Cards",
                    "Quick Options"
                )
            }
        }

        viewModel?.recommendedOptions?.observe(viewLifecycleOwner) { options ->
            val items = ArrayList<PaymentMode>()
            // The unlock entry is offered only when nothing but closed-loop wallet / Sodexo is saved and no vault token exists
            val requireGlobalVault = globalVaultModes.isEmpty() ||
                    (globalVaultModes.size == 1 && globalVaultModes[0].type == PaymentType.SODEXO) ||
                    (globalVaultModes.size == 1 && globalVaultModes[0].type == PaymentType.CLOSED_LOOP_WALLET) ||
                    (globalVaultModes.size == 2 && globalVaultModes[0].type == PaymentType.CLOSED_LOOP_WALLET && globalVaultModes[1].type == PaymentType.SODEXO)

            // The unlock entry also needs an empty first token value. For example, with no saved
            // modes and no stored token, it is placed before the recommendations.
            val showUnlockSaved = if (requireGlobalVault) {
                Utils.getGlobalVaultStoredUserToken(
                    requireContext()
                ).first.isNullOrEmpty()
            } else {
                false
            }

            if (showUnlockSaved) {
                // The placeholder mode holds one empty PaymentOption, and the
                // globalVaultPaymentMode flag marks it apart from real recommendations.
                val unlockOption = PaymentMode().apply {
                    name = requireContext().getString(R.string.unlock_saved_option)
                    l1OptionSubText = requireContext().getString(R.string.view_your_saved)
                    optionDetail = arrayListOf(PaymentOption())
                    globalVaultPaymentMode = true
                }
                items.add(unlockOption)
            }
            if (options != null) {
                items.addAll(options)
            }
            // An empty list hides the section and leaves lastRecommendedIndex as it was. Otherwise
            // the index is the size minus one, so an unlock entry plus two options gives 2.
            if (items.isEmpty()) {
                recommendedOptionLayout?.visibility = View.GONE
            } else {
                recommendedOptionLayout?.visibility = View.VISIBLE
                lastRecommendedIndex = items.size - 1
            }
            // A new adapter is built on every emission. With a null view model, the recycler gets
            // no adapter.
            recommendedRecycler?.adapter = viewModel?.let {
                RecommendedOptionAdapter(requireContext(), it, items).also { adapter ->
                    adapter.setOnItemClickListener(object : RecommendedOptionAdapter.ClickHandler {
                        override fun onOptionSelected(view: View, paymentMode: PaymentMode) {
                            // Taps rejected by MultipleClickHandler are dropped, so rapid double
                            // taps do not select a mode twice.
                            if (!MultipleClickHandler.isSafeOnClickListener()) return
                            viewModel?.onPaymentModeSelected(paymentMode)
                        }
                    })
                }
            }
        }

        // Only true has an effect. False leaves the title and panel as they are, and
        // unlockSavedHidden stays true.
        viewModel?.hideGlobalVaultTitle?.observe(viewLifecycleOwner) { enable ->
            if (enable) {
                globalVaultTitleLayout?.visibility = View.GONE
                unlockSavedLayout?.visibility = View.GONE
                unlockSavedHidden = true
            }
        }

        viewModel?.showPhoneSetting?.observe(viewLifecycleOwner) { show ->
            if (show) {
                phoneSettingLayout?.visibility = View.VISIBLE
            } else {
                phoneSettingLayout?.visibility = View.GONE
            }
        }

        // The pair holds a show flag and the card option. The sheet opens only when the flag is
        // true, the option and its balance are non-null, and the payment amount parses as a
        // Double.
        viewModel?.showLoadAndPay?.observe(viewLifecycleOwner) {
            if (it.first) {
                val clwCardOption = it.second
                // The chosen amount is stored on the option as text before loadAndPay runs; a
                // debounced tap is ignored.
                val onBottomSheetViewClick: (Double) -> Unit = { amount ->
                    if (MultipleClickHandler.isSafeOnClickListener()) {
                        clwCardOption?.let { option ->
                            option.loadAmount = amount.toString()
                            viewModel?.loadAndPay(option)
                        }
                    }
                }

                val availableBalance = clwCardOption?.balance
                if (clwCardOption != null && availableBalance != null) {
                    // Parsing then calling toString changes the form of the text, so an amount of
                    // "100" reaches the handler as "100.0".
                    val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()
                    if (amount != null) {
                        val bottomSheetHandler = ClwBottomSheetHandler(
                            context,
                            onBottomSheetViewClick,
                            clwCardOption.bankName,
                            availableBalance,
                            amount.toString()
                        )
                        val bottomSheetDialog = RoundedCornerBottomSheet.newInstance(
                            R.layout.load_and_pay_bottom_sheet,
                            bottomSheetHandler
                        )
                        bottomSheetDialog?.show(childFragmentManager, "bottomSheetFragment")
                    }
                }
            }
        }

        // contentIfNotHandled yields the value only once, so a re-emission, for example after the
        // view is recreated, does not toggle the view again.
        viewModel?.showChangeOfferEvent?.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { show ->
                viewModel?.showChangeOfferView(show)
            }
        }

        viewModel?.offerValidated?.observe(viewLifecycleOwner) {
            // On the first delivery of a true result, both stored listeners are told of success
            // and the applied dialog opens with this fragment as its callback.
            if (it.contentIfNotHandled == true) {
                offerValidateListener?.onValidateOfferResponse(true)
                bottomSheetResultListener?.onValidateResultListener(true)
                val offerAppliedDialog = OfferAppliedDialog(requireContext(), this)
                offerAppliedDialog.showOfferAppliedDialog()
            }
        }

        viewModel?.offerValidationFailed?.observe(viewLifecycleOwner) {
            // Both listeners are told of failure. A snackbar appears only when a selected offer
            // exists, using its failureReason or the generic not-applicable text.
            if (it.first.contentIfNotHandled == true) {
                offerValidateListener?.onValidateOfferResponse(false)
                bottomSheetResultListener?.onValidateResultListener(false)
                if (InternalConfig.selectedOfferInfo != null) {
                    val message = InternalConfig.selectedOfferInfo?.failureReason
                        ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this)

                    ViewUtils.showSnackBar(
                        message,
                        R.drawable.verification,
                        requireActivity(),
                        R.color.payu_color_FCE9E9
                    )
                }
            }
        }

        viewModel?.refreshOfferValidity?.observe(viewLifecycleOwner) {
            // Each mode with a type is marked valid only if a user-selected offer exists and the
            // offer applies to that type. Modes with a null type keep their old flag.
            otherPaymentModes.forEach { mode ->
                mode.type?.let { type ->
                    mode.isOfferValid =
                        InternalConfig.userSelectedOfferInfo != null && Utils.isOfferAvailableInPaymentType(
                            type
                        )
                }
            }
        }
    }

    /**
     * Hides the unlock panel and lays the list out vertically. The adapter is created only once
     * and afterwards just receives the new list.
     */
    private fun showQuickOptions(quickOptions: ArrayList<PaymentMode>) {
        unlockSavedOptionsLayout?.visibility = View.GONE
        quickOptionLayout?.visibility = View.VISIBLE
        quickOptionsRecycler?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        if (quickOptionsAdapter == null) {
            quickOptionsAdapter = QuickOptionsAdapter(quickOptions, this)
        } else {
            quickOptionsAdapter?.setQuickOptionList(quickOptions)
        }
        quickOptionsRecycler?.adapter = quickOptionsAdapter
    }

    /**
     * With two or fewer options, all of them are shown and the link is hidden. Otherwise the
     * expanded state shows everything with view-less text, and the collapsed state shows the first
     * two with view-all text. For example, five collapsed options show two, and tapping the
     * view-all label expands them to all five. onClick relies on these label texts to decide which
     * way to toggle.
     */
    private fun setQuickOptions(
        expanded: Boolean,
        quickOptions: ArrayList<PaymentMode>
    ) {
        when {
            quickOptions.size <= 2 -> {
                showQuickOptions(quickOptions)
                viewAllText?.visibility = View.GONE
            }
            expanded -> {
                showQuickOptions(quickOptions)
                viewAllText?.text = context?.getString(R.string.payu_view_less)
                viewAllText?.visibility = View.VISIBLE
            }
            else -> {
                showQuickOptions(quickOptions.take(2) as ArrayList<PaymentMode>)
                viewAllText?.text = context?.getString(R.string.payu_view_all)
                viewAllText?.visibility = View.VISIBLE
            }
        }
    }
}

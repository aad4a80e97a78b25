/*
 * Shows a list of saved cards, or Sodexo cards, and lets the user delete them, add a card, view
 * more cards or enter a manage screen. Two view models drive the screen. One is a fragment-scoped
 * CardHeightCallback built from the "PayUSavedCards" argument, and the other is the
 * activity-scoped PaymentOptionViewModel. onCreate reads the arguments, and onCreateView binds
 * views, creates both models, registers a layout listener and attaches LiveData observers. The
 * observers then turn model values into visibility changes, text and adapter lists. Deletion goes
 * through a RoundedCornerBottomSheet that this fragment fills and confirms, with the card-height
 * values kept in ViewUtils reset in onDestroy.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageParam
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.SavedCardsListAdapter
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.models.FragmentModel
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.viewmodel.CardHeightCallback
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.EmiViewModelFactory

/**
 * The fragment is its own click, bottom-sheet and adapter listener, so the adapter's delete and
 * offer-validation callbacks and the delete sheet's view setup all land in this class.
 */
class SavedCardsFragment: Fragment(), View.OnClickListener, RoundedCornerBottomSheet.OnBottomSheetListener,
    SavedCardsListAdapter.SavedOptionsListener {

    /**
     * Starts as an empty list and is only replaced by a non-null "PayUSavedCards" argument, so the
     * `!!` in onCreateView cannot fail. The Manage click reads `get(0)`, which needs at least one
     * mode with a non-null type.
     */
    var paymentModes: ArrayList<PaymentMode>? = arrayListOf<PaymentMode>()
    var activityViewModel: PaymentOptionViewModel? = null
    var savedCardsViewModel: CardHeightCallback? = null
    var savedCardsRecycler: RecyclerView? = null
    var transparentLayout: RelativeLayout? = null
    var viewMoreCardsText: TextView? = null
    var savedCardsText: TextView? = null
    var viewMoreCardsLayout: RelativeLayout? = null
    /**
     * Stays null until savedCardsLoaded delivers true. onCardsLoadRequested and onSavedCardsLoaded
     * read it with `!!`, so an isExpanded value of false before that point throws.
     */
    var savedCardHeight: Int? = null
    var addNewCardLayout: RelativeLayout? = null
    var savedCardsAdapter: SavedCardsListAdapter? = null
    /**
     * Either this flag or shouldShowManageCards hides the add-card row and selects
     * ViewUtils.setSavedCardHeight over setSavedCardHeightWithAddCard.
     */
    var shouldHideAddCard: Boolean = false
    var manageText: TextView? = null
    var shouldShowManageCards: Boolean = false
    var bottomSheet: RoundedCornerBottomSheet? = null
    var pendingIndex: Int = 0
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var manageOptionsLayout: RelativeLayout? = null
    var savedCardsHeader: RelativeLayout? = null
    /**
     * "Sodexo" switches the add-card text, the payment type, the Manage link and the list source
     * to sodexoSavedCards. Values other than "Cards" and "Sodexo" leave the option text and the
     * Manage visibility unset.
     */
    var initiatedFrom = "Cards"
    var summaryTitleLayout: RelativeLayout? = null
    var summaryTitleText: TextView? = null
    var accessSavedOptionText: TextView? = null
    var changeOfferLayout: ConstraintLayout? = null
    var offerTitleText: TextView? = null
    var offerDetailsText: TextView? = null
    var offerDiscountText: TextView? = null
    var removeOfferButton: TextView? = null
    /** Without the add-card row the cards' area is measured alone (see CardHeightLayoutListener). */
    val showSavedCards get() = shouldHideAddCard || shouldShowManageCards
    var measuredCardHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            val paymentModes = getParcelableArrayList<PaymentMode>("PayUSavedCards")
            shouldHideAddCard = getBoolean("should_hide_add_card")
            // The key is checked for presence first, so a missing argument keeps the "Cards"
            // default rather than becoming the text "null".
            if (get("initiated_from") != null) {
                initiatedFrom = getString("initiated_from").toString()
            }
            shouldShowManageCards = getBoolean("should_show_manage_cards")
            paymentModes?.let { this@SavedCardsFragment.paymentModes = it }
        }
    }

    // Inflate the layout for this fragment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_card, container, false)
        savedCardsRecycler = v?.findViewById(R.id.rcvSavedCards)
        transparentLayout = v?.findViewById(R.id.rvTransparent)
        viewMoreCardsLayout = v?.findViewById(R.id.viewMoreCards)
        manageText = v?.findViewById(R.id.tvManage)
        viewMoreCardsText = v?.findViewById(R.id.viewMoreCardsText)
        addNewCardLayout = v?.findViewById(R.id.rlHeaderAddNewCard)
        manageOptionsLayout = v?.findViewById(R.id.rlManageSavedOptions)
        savedCardsHeader = v?.findViewById(R.id.rlSavedCardsHeader)
        savedCardsText = v?.findViewById(R.id.tvSavedCardTxt)
        summaryTitleText = v.findViewById(R.id.tv_si_summary_title)
        summaryTitleLayout = v.findViewById(R.id.tv_si_summary_title_layout)
        accessSavedOptionText = v.findViewById(R.id.tvAccessSavedOption)
        val offerOptionLayout = v.findViewById<RelativeLayout>(R.id.clOtherOption)
        offerTitleText = v.findViewById(R.id.tvOfferTitle)
        offerDetailsText = v.findViewById(R.id.tvOfferDetails)
        offerDiscountText = v.findViewById(R.id.tvOfferDisc)
        removeOfferButton = v.findViewById(R.id.tvRemoveOfferButton)
        changeOfferLayout = v.findViewById(R.id.changeOfferOption)
        val offerIconImageView = v.findViewById<ImageView>(R.id.ivOfferPaymentOptionIcon)
        manageText?.setOnClickListener(this)
        removeOfferButton?.setOnClickListener(this)
        // Both view models are created only for a live activity. If this guard fails they stay
        // null, and every later `?.` call on them is skipped, including all observers.
        if(activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            activityViewModel = activity?.let { ViewModelProvider(it).get(PaymentOptionViewModel::class.java) }
                ?: throw Exception("Invalid Activity")
            val map = HashMap<String, Any>()
            map["PayUSavedCards"] = paymentModes!!
            // Scoped to this fragment, so each instance, such as the manage-mode copy opened from
            // onClick, gets its own model built from its own paymentModes.
            savedCardsViewModel = ViewModelProvider(this, EmiViewModelFactory(requireActivity().application, map)).get(CardHeightCallback::class.java)
            // Manage mode seeds the LiveData before the observers attach. LiveData delivers the
            // latest value once observers become active, so the add-card row is hidden, the manage
            // options appear, the header is hidden and the adapter switches to
            // manageableSavedCards with delete icons.
            if (shouldShowManageCards && savedCardsViewModel != null){
                savedCardsViewModel?.enableManageMode()
                savedCardsViewModel?.hideAddCard?.value = true
                savedCardsViewModel?.showManageOptions?.value = true
                savedCardsViewModel?.deleteMode?.value = true
                savedCardsViewModel?.hideSavedCardsHeader?.value = true
            }
        }
        // The listener is registered again whenever refreshLayout emits true (see onLayoutReady).
        transparentLayout?.viewTreeObserver?.addOnGlobalLayoutListener(
            CardHeightLayoutListener(
                this
            )
        )

        // Observers run only once the view lifecycle starts, after onCreateView returns, so the
        // adapter created further down already exists when the first list arrives.
        observeViewModel()

        // These values reach the views through the accessSavedOptionText and showManage observers
        // attached just above.
        savedCardsViewModel?.let { it ->
            if (initiatedFrom == "Cards") it.accessSavedOptionText.value = it.context.getString(R.string.payu_add_new_card_small)
            else if (initiatedFrom == "Sodexo") it.accessSavedOptionText.value = it.context.getString(R.string.payu_add_new_sodexo_card_small)

            if (initiatedFrom == "Cards") it.showManage.value = true
            else if (initiatedFrom == "Sodexo") it.showManage.value = false
        }
        // Forwards the label's current text, so the model's response depends on whichever text
        // viewMoreText last set.
        viewMoreCardsLayout?.setOnClickListener {
            if (activity != null && !requireActivity().isFinishing && viewMoreCardsText?.text == requireActivity().applicationContext.getString(
                    R.string.payu_view_more_cards
                )
            ) {

            }
            savedCardsViewModel?.onViewMoreClicked(viewMoreCardsText?.text.toString())
        }
        addNewCardLayout?.setOnClickListener {
            if (activity != null && !requireActivity().isFinishing) {
                AnalyticsUtils.logCardsL2ClickEvents(requireActivity().applicationContext, "Add Card", false)
            }
            // The card screen gets the same initiated_from, and Sodexo flows open it under the
            // "SODEXO" tag with PaymentType.SODEXO, while every other value opens the card flow.
            val fragment = CardsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("initiated_from", initiatedFrom)
                }
            }
            if (initiatedFrom == "Sodexo") activityViewModel?.openFragment(fragment, "SODEXO", PaymentType.SODEXO)
            else activityViewModel?.openFragment(fragment, "ADD CARD", PaymentType.CARD)
        }
        // Sets the initial state only, and the hideAddCard observer may change it later.
        if (shouldHideAddCard || shouldShowManageCards) {
            addNewCardLayout?.visibility = View.GONE
        } else {
            addNewCardLayout?.visibility = View.VISIBLE
        }
        if (activity != null && !requireActivity().isFinishing && (activity?.isDestroyed == false)) {
            savedCardsRecycler?.layoutManager = LinearLayoutManager(activity)
            // The adapter starts empty, and its rows come later from the savedCardsList,
            // sodexoSavedCards or deleteMode observers. The `!!` holds because this guard matches
            // the one that created activityViewModel.
            savedCardsAdapter =
                SavedCardsListAdapter(context, activityViewModel!!, this, arrayListOf())
            savedCardsRecycler?.adapter = savedCardsAdapter
        }
        return v
    }

    /**
     * Offer events come from the fragment model, but they are applied through the activity model
     * (see onChangeOfferEvent).
     */
    fun observeViewModel() {
        observeViewModel(savedCardsViewModel)
        observeViewModelForStandaloneMode(activityViewModel)
        savedCardsViewModel?.changeOfferEvent?.observe(viewLifecycleOwner, Observer { onChangeOfferEvent(it) })
        savedCardsViewModel?.offerValidationResult?.observe(viewLifecycleOwner, Observer { showOfferError(it) })
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvManage -> {
                if(activity != null && !requireActivity().isFinishing){
                    // Manage opens a fresh SavedCardsFragment that receives the current savedCards
                    // list, the same add-card flag and should_show_manage_cards set to true. It is
                    // handed over through the activity's replaceFragment LiveData.
                    activityViewModel?.replaceFragment?.let { replaceFragmentLiveData ->
                        val replacedFragment = FragmentModel()
                        val savedList = savedCardsViewModel?.savedCards
                        val bundle = Bundle()
                        bundle.apply {
                            putParcelableArrayList("PayUSavedCards", savedList)
                            putBoolean("should_hide_add_card", shouldHideAddCard)
                            putBoolean("should_show_manage_cards", true)
                        }
                        replacedFragment.fragment = SavedCardsFragment().apply {
                            arguments = bundle
                        }
                        AnalyticsUtils.logManageCard(
                            requireActivity().applicationContext,
                            "Manage Cards",
                            paymentModes?.get(0)?.type!!
                        )
                        replaceFragmentLiveData.value = replacedFragment
                    }
                }
            }
            R.id.tvRemoveOfferButton -> {
                // Hides the change-offer banner without asking the adapter to redraw.
                activityViewModel?.showChangeOfferView(showOfferChangeLayout = false, notifyAdapter = false)
            }
        }
    }

    /**
     * The delete sheet calls this with its inflated layout, and it fills that layout from the
     * model's selectedSavedCard. When no card is selected, neither button gets a listener. The
     * "No" button takes the configured primary and text colours, falling back to
     * one_payu_colorPrimary.
     */
    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
        val cardIssuerImageView: ImageView = view.findViewById(R.id.ivCardIssuerIcon)
        val bankName: TextView = view.findViewById(R.id.tvBankName)
        val cardSchemeType: TextView = view.findViewById(R.id.tvCardScheme)
        val cardNumber: TextView = view.findViewById(R.id.tvCardNumber)
        val yesButton: TextView = view.findViewById(R.id.tvYes)
        val noButton: Button = view.findViewById(R.id.btnNo)
        val otherOptionLayout: RelativeLayout = view.findViewById(R.id.clOtherOption)
        ViewUtils.updateBackgroundColor(requireContext(),noButton,SdkUiInitializer.apiLayer?.config?.primaryColor,R.color.one_payu_colorPrimary)
        ViewUtils.updateButtonTextColor(noButton,SdkUiInitializer.apiLayer?.config?.baseTextColor)
        savedCardsViewModel?.selectedSavedCard?.let {
            cardNumber.text = Utils.getFormattedString(it.cardNumber, it.cardBinInfo?.cardScheme)
            // The bank name is hidden when it is empty or is the word "null" in any case after
            // trimming, so " NULL " hides the row.
            if (!it.bankName.isNullOrEmpty() && it.bankName?.trim()?.equals("null", true) == false) bankName.text =
                it.bankName else bankName.visibility = View.GONE
            cardSchemeType.text = it.cardBinInfo?.cardType?.typeName
            cardSchemeType.visibility = View.VISIBLE
            val imageParam =
                ImageParam(it, true, placeHolder = R.drawable.payu_cards_placeholder)
            SdkUiInitializer.apiLayer?.getImageForPaymentOption(
                imageParam,
                callback = ImageLoadCallback(cardIssuerImageView)
            )
            // "Yes" starts the delete, and "No" only dismisses the sheet.
            yesButton.setOnClickListener { onDeleteConfirmed(roundedCornerBottomSheet, it) }
            noButton.setOnClickListener { onBottomSheetCancel(it) }
        }
    }

    override fun handleBottomSheetClose() {}


    /**
     * show() commits asynchronously, so the sheet's view, and therefore getInflatedView, is built
     * after selectedSavedCard and selectedCardToken are assigned below. deleteIndex is not used.
     */
    override fun onDeleteClicked(deleteIndex: Int, savedCardOption: SavedCardOption) {
        val layoutId = R.layout.layout_delete_saved_option

        if ((activity != null) && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            bottomSheet = RoundedCornerBottomSheet.newInstance(layoutId)
            bottomSheet?.show(requireActivity().supportFragmentManager, "savedCardBottomSheet")
            bottomSheet?.setListener(this)
        }
        savedCardsViewModel?.selectedSavedCard = savedCardOption
        savedCardsViewModel?.selectedCardToken = savedCardOption.cardToken ?: null
    }

    /**
     * Runs only for a true load signal. It copies the model's height into ViewUtils, picking the
     * cards-only or with-add-card slot by the same flags as the add-card row, then sets the title
     * and custom note, and finally asks the model to update the height for initiatedFrom.
     */
    private fun onSavedCardsLoaded(value: Boolean) {
        if (value) {
            savedCardHeight = savedCardsViewModel?.savedCardsHeight
            if (shouldHideAddCard || shouldShowManageCards) ViewUtils.setSavedCardHeight(savedCardHeight!!)
            else ViewUtils.setSavedCardHeightWithAddCard(savedCardHeight!!)
            transparentLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            savedCardsViewModel?.let {
                // Without the add-card row the title reads as a generic saved option rather than a
                // saved card.
                if (shouldHideAddCard) it.savedCardsTitle.value = it.context.getString(R.string.payu_saved_option)
                else  it.savedCardsTitle.value = it.context.getString(R.string.payu_saved_card)

                val paymentType = if(initiatedFrom == "Sodexo") PaymentType.SODEXO else PaymentType.CARD
                // The note flows through customNoteText into updateSummaryTitle.
                it.customNoteText.value = Utils.getCustomeNoteDetails(paymentType, SdkUiInitializer.apiLayer?.config?.customNoteDetails)
            }
            savedCardsViewModel?.updateSavedCardsHeight(savedCardHeight!!,initiatedFrom)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both shared heights return to 0, so a later instance does not start from this one's
        // measurements.
        ViewUtils.setSavedCardHeight(0)
        ViewUtils.setSavedCardHeightWithAddCard(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The snackbar and progress dialog are held by ViewUtils and would otherwise outlive this
        // view.
        ViewUtils.dismissSnackBar()
        ViewUtils.hideProgressDialog()
    }



    private fun onDeleteConfirmed(bottomSheet: RoundedCornerBottomSheet, view: View?) {
        if (activity != null && !requireActivity().isFinishing) {
            // When online, deleteRequested is set to true first, and its observer dismisses the
            // sheet. The api layer then deletes the selected card and reports back to the view
            // model. When offline, the sheet closes, a network receiver is registered and a
            // snackbar is shown, with no delete sent.
            if (ViewUtils.isInternetAvailable(context!!)) {
                ViewUtils.dismissSnackBar()
                val viewModel = savedCardsViewModel
                viewModel?.let { vModel ->
                    vModel.deleteRequested.value = true
                    vModel.selectedSavedCard?.let { savedCardOption ->
                        SdkUiInitializer.apiLayer?.deleteSavedOption(savedCardOption, vModel)
                    }
                }
            } else {
                bottomSheet.dismiss()
                NetworkManager.registerReceiver(context!!.applicationContext)
                ViewUtils.showSnackBar(
                    resources.getString(R.string.payu_no_internet_connection),
                    R.drawable.payu_no_internet,
                    activity
                )
            }
        }
    }

    private fun onBottomSheetCancel(view: View?) {
        if (activity != null && !requireActivity().isFinishing) {
            // Cancel only dismisses the sheet, and selectedSavedCard keeps its value until the
            // next delete click.
            bottomSheet?.dismiss()
        }
    }

    override fun bottomSheetAttach() {

    }

    override fun bottomSheetDetach() {

    }


    fun updateCardHeight() = observeCardHeight()

    /**
     * Unlike the other observers, this one uses the fragment itself as lifecycle owner, so it
     * keeps receiving until onDestroy rather than onDestroyView.
     */
    fun observeCardHeight() {
        savedCardsViewModel?.savedCardsLoaded?.observe(this, Observer { onSavedCardsLoaded(it) })
    }

    /**
     * Shows progress and sends the payment type name, the bank name and, for SavedCardOption only,
     * the card token for validation, with the model as callback. The result comes back through
     * offerValidationResult into showOfferError. Options without a paymentType are skipped with no
     * progress shown.
     */
    override fun validateOffer(paymentOption: PaymentOption) {
        savedCardsViewModel?.let { viewModel ->
            val bankName = paymentOption.bankName
            val paymentCategory = paymentOption.paymentType?.name
            val savedCardOption = paymentOption as? SavedCardOption
            val cardToken = savedCardOption?.cardToken
            if (paymentCategory != null) {
                viewModel.progressEvent.value = Event(true)
                SdkUiInitializer.apiLayer?.validateOfferDetails(paymentCategory,null,bankName, cardToken, viewModel)
            }
        }
    }

    private fun setAddCardVisibility(value: Boolean) {
        // The update is skipped only when both flags are true. Otherwise a value of true hides the
        // row and false shows it.
        if (!shouldHideAddCard || !shouldShowManageCards) {
            if (value) {
                addNewCardLayout?.visibility = View.GONE
            } else {
                addNewCardLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun setManageOptionsVisible(value: Boolean) {

        if(value) manageOptionsLayout?.visibility = View.VISIBLE else manageOptionsLayout?.visibility = View.GONE

    }

    private fun setSavedCardsHeaderVisible(value: Boolean) {
        savedCardsHeader?.let {
            // Inverted mapping: true hides the header.
            it.visibility = when (value) {
                true -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    private fun setDeleteMode(value: Boolean) {
            // Delete mode lists manageableSavedCards with delete icons, and normal mode lists
            // savedCards without them. Both lists are read with `!!`.
            if (value) {
                savedCardsAdapter?.setSavedCardsList(savedCardsViewModel?.manageableSavedCards!!)
                savedCardsAdapter?.setShowDeleteIcon(true)
                savedCardsAdapter?.notifyDataSetChanged()
            } else {
                savedCardsAdapter?.setSavedCardsList(savedCardsViewModel?.savedCards!!)
                savedCardsAdapter?.setShowDeleteIcon(false)
                savedCardsAdapter?.notifyDataSetChanged()
        }
    }

    private fun handleAddCardNavigation(value: Boolean) {
        // handle replaced fragment
        if (shouldHideAddCard) {
            activityViewModel?.showBackButton?.value = true
            activityViewModel?.showBackButton?.value = true
        } else {
            if (value) {
                activityViewModel?.showBackButton?.value = true
                activityViewModel?.replaceFragment?.let {
                    val replacedFragment = FragmentModel()
                    replacedFragment.fragment = CardsFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable("initiated_from", initiatedFrom)
                        }
                    }
                    replacedFragment.addToBackStack = false
                    replacedFragment.tag = "ReplacedFragment"
                    it.value = replacedFragment
                }
            }
        }
    }

    private fun updateSummaryTitle(value: String?) {
        // Shows a non-empty note as the summary title except in manage mode. Nothing here hides
        // the title again.
        if (value != null && value.isNotEmpty()) {
            if (!shouldShowManageCards) {
                summaryTitleLayout?.visibility = View.VISIBLE
                summaryTitleText?.text = value
            }
        }
    }

    private fun dismissBottomSheet(value: Boolean) {
        if (value) {
            // Only a true value dismisses the sheet.
            this.bottomSheet?.dismiss()
        }
    }
    private fun toggleProgressDialog(value: Boolean) {
        if (value) {
            ViewUtils.showProgressDialog(context)
        } else {
            ViewUtils.hideProgressDialog()
        }
    }
    private fun setProgressVisibility(event: Event<Boolean>) {
        // contentIfNotHandled returns the value only once, so a re-delivered event, such as after
        // the view is recreated, hides the dialog instead of showing it again.
        if (event.contentIfNotHandled == true) {
            ViewUtils.showProgressDialog(context)
        } else {
            ViewUtils.hideProgressDialog()
        }
    }

    private fun showErrorSnackBar(error: ErrorResponse) {
        // Shows the model's error message with the cards icon.
        ViewUtils.showSnackBar(error.errorMessage, R.drawable.payu_cards, activity)
    }

    private fun setSavedCardsText(text: String?) {
        savedCardsText?.text = text
    }

    private fun setViewMoreVisible(value: Boolean) {
        if(value) {
            viewMoreCardsLayout?.visibility = View.VISIBLE
        } else viewMoreCardsLayout?.visibility = View.GONE

    }

    private fun onCardsLoadRequested(value: Boolean) {
        // On collapse, false recomputes the height from the stored savedCardHeight.
        if (!value) {
            savedCardsViewModel?.updateSavedCardsHeight(savedCardHeight!!,initiatedFrom)
        }
    }

    private fun setViewMoreText(text: String?) {
        viewMoreCardsText?.text = text
    }

    private fun setAccessSavedOptionText(text: String?) {
        accessSavedOptionText?.text = text
    }

    private fun updateManageVisibility(value: Boolean) {
        if(value) {
            manageText?.visibility = View.VISIBLE
            // When shown, the Manage text takes the configured primary colour, or
            // one_payu_colorPrimary when none is set.
            ViewUtils.updateTextColor(requireContext(),manageText,SdkUiInitializer.apiLayer?.config?.primaryColor,R.color.one_payu_colorPrimary)
        }else {
            manageText?.visibility = View.GONE
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view.
     */
    private fun observeViewModel(viewModel: CardHeightCallback?) {
        // Live data for handling whether the add new card header should be hidden
        viewModel?.hideAddCard?.observe(viewLifecycleOwner, Observer { setAddCardVisibility(it) })
        // Live data for handling whether manage options need to be shown
        viewModel?.showManageOptions?.observe(viewLifecycleOwner, Observer { setManageOptionsVisible(it) })

        // Live data for handling whether saved cards header part needs to be
        // hidden or shown based on current mode (delete/normal)
        viewModel?.hideSavedCardsHeader?.observe(viewLifecycleOwner, Observer { setSavedCardsHeaderVisible(it) })

        // Live data for handling delete mode in saved cards list
        viewModel?.deleteMode?.observe(viewLifecycleOwner, Observer { setDeleteMode(it) })

        // Live data to show saved payment instruments
        viewModel?.savedCardsList?.observe(viewLifecycleOwner, Observer {
            // A list that arrives while the fragment is detached is dropped, not queued.
            if (activityViewModel != null && context != null) {
                savedCardsAdapter?.setSavedCardsList(it)
                savedCardsAdapter?.notifyDataSetChanged()
            }
        })

        // Live data to handle navigation to card screen
        viewModel?.navigateToAddCard?.observe(viewLifecycleOwner, Observer { handleAddCardNavigation(it) })

        // Live data for the custom note shown as summary title
        viewModel?.customNoteText?.observe(viewLifecycleOwner, Observer { updateSummaryTitle(it) })

        // Live data for dismissing the delete bottom sheet
        viewModel?.deleteRequested?.observe(viewLifecycleOwner, Observer { value ->
            value.let { if (it) dismissBottomSheet(it) }
        })
        // showProgress is a plain Boolean, while progressEvent below is one-shot, so a repeat
        // delivery of progressEvent cannot reopen the dialog.
        viewModel?.showProgress?.observe(viewLifecycleOwner, Observer { toggleProgressDialog(it) })

        viewModel?.progressEvent?.observe(viewLifecycleOwner, Observer { setProgressVisibility(it) })

        viewModel?.errorResponse?.observe(viewLifecycleOwner, Observer { showErrorSnackBar(it) })

        // True registers another CardHeightLayoutListener, so the height can be measured again
        // after the list changes.
        viewModel?.refreshLayout?.observe(viewLifecycleOwner, Observer { onLayoutReady(it) })

        // Live data for the saved cards title text
        viewModel?.savedCardsTitle?.observe(viewLifecycleOwner, Observer { setSavedCardsText(it) })

        //live data for modifying view more button
        viewModel?.showViewMore?.observe(viewLifecycleOwner, Observer { setViewMoreVisible(it) })

        // Only false triggers a height update.
        viewModel?.isExpanded?.observe(viewLifecycleOwner, Observer { onCardsLoadRequested(it) })

        viewModel?.viewMoreText?.observe(viewLifecycleOwner, Observer { setViewMoreText(it) })

        viewModel?.accessSavedOptionText?.observe(viewLifecycleOwner,Observer{ setAccessSavedOptionText(it) })

        viewModel?.showManage?.observe(viewLifecycleOwner,Observer{value ->
            value.let { updateManageVisibility(it) }
        })



    }

    /**
     * Observes the activity model: the Sodexo list applies only when initiatedFrom is "Sodexo",
     * and showChangeOffer fills the offer banner.
     */
    private fun observeViewModelForStandaloneMode(viewModel: PaymentOptionViewModel?) {
        viewModel?.sodexoSavedCards?.observe(viewLifecycleOwner, Observer {
            if (context != null && initiatedFrom == "Sodexo") {
                savedCardsAdapter?.setSavedCardsList(it)
                savedCardsAdapter?.notifyDataSetChanged()
            }
        })



        viewModel?.showChangeOffer?.observe(viewLifecycleOwner, Observer { value ->
            value.let {
                if(it) {
                    changeOfferLayout?.visibility = View.VISIBLE
                    // Counts distinct offer keys across all selected offers. For example, entries
                    // with keys A, A and B give 2, so the title shows the "applied" text with "2"
                    // and the discount line is hidden.
                    var offerKeysApplied = HashSet<String>()
                    InternalConfig.selectedOfferInfo?.offerMap?.forEach { offer ->
                        offer.value.offerKey?.let {
                            offerKeysApplied.add(it)
                        }
                    }
                    if(offerKeysApplied.size > 1) {
                        offerTitleText?.text = getString(R.string.payu_offer_applied_text, offerKeysApplied.size.toString())
                        offerDiscountText?.visibility = View.GONE
                    } else if (offerKeysApplied.size == 1) {
                        var offerKey = if(InternalConfig.selectedOfferInfo?.offerMap?.keys?.let { it.first() } != null) InternalConfig.selectedOfferInfo?.offerMap?.keys?.let { it.first() } else null
                        offerTitleText?.text  = if(InternalConfig.selectedOfferInfo?.offerMap?.get(offerKey)?.title != null) InternalConfig.selectedOfferInfo?.offerMap?.get(offerKey)?.title  else null
                        offerDiscountText?.visibility = View.VISIBLE
                        offerDiscountText?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(offerKey)?.description
                    } else {
                        changeOfferLayout?.visibility = View.GONE
                    }
                    // The details line appears only for SKU offers.
                    if(InternalConfig.selectedOfferInfo?.isSkuOffer == true) offerDetailsText?.visibility = View.VISIBLE else offerDetailsText?.visibility = View.GONE

                } else {
                    changeOfferLayout?.visibility = View.GONE
                }
            }
        })
    }

    private fun onLayoutReady(value: Boolean) {
        if (value) {
            transparentLayout?.viewTreeObserver?.addOnGlobalLayoutListener(
                CardHeightLayoutListener(this)
            )
        }
    }

    private fun onChangeOfferEvent(event: Event<Any>) {
        // Each event is used once. A handled or null content hides the change-offer view.
        activityViewModel?.showChangeOfferView(event.getContentIfNotHandled() as Boolean? ?: false)
    }

    private fun showOfferError(value: Pair<Event<Boolean>, String>) {
        value.let{
            // An error is shown only for an unhandled true result while the user has an offer
            // selected. The message prefers selectedOfferInfo's failureReason and falls back to
            // the generic not-applicable string, on a light red background.
            if(it.first.getContentIfNotHandled() == true && InternalConfig.userSelectedOfferInfo != null) {
                var errorMsg = InternalConfig.selectedOfferInfo?.failureReason ?:   getString(R.string.payu_offer_not_applicable_on_this)
                ViewUtils.showSnackBar(errorMsg ,
                    R.drawable.verification,
                    requireActivity(),
                    R.color.payu_color_FCE9E9)
            }
        }
    }

    companion object
}

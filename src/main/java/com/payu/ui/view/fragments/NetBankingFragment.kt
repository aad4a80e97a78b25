/*
 * Shows the bank, EMI, offer and SKU-offer lists of a payment screen and forwards the user's
 * choices to the view models. onCreate reads the lists and flags from the arguments, and
 * onViewCreated builds a NetBankingViewModel scoped to this fragment and takes a
 * PaymentOptionViewModel shared with the activity. bindViews wires the search box and click
 * targets, and observeViewModel then binds LiveData fields to small setters that show, hide or
 * fill views. Adapter callbacks (item selection, offer validation, offer removal) push state back
 * into the two view models and the global InternalConfig, and the resulting events come back
 * through the observers.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.OfferInfo
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.BankAdapter
import com.payu.ui.model.adapters.OfferDetailsAdapter
import com.payu.ui.model.adapters.SkuDetailsAdapter
import com.payu.ui.model.adapters.TopBankAdapter
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.customViews.OfferAppliedDialog
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.NetBankingViewModel
import com.payu.ui.viewmodel.EmiViewModelFactory
import com.payu.ui.viewmodel.PaymentOptionViewModel

/**
 * Acts as its own click listener and as the callback target for BankAdapter, OfferDetailsAdapter
 * and OfferAppliedDialog, so adapters created here receive this fragment.
 */
class NetBankingFragment : Fragment(), BankAdapter.OnBankAdapterListener, View.OnClickListener,
    OfferDetailsAdapter.OnOfferDetailsListener, OfferApplyListener {

    /**
     * Extra charge from the arguments, added to the payment amount only when the currency option
     * header is shown.
     */
    private var additionalCharge = 0.0
    /**
     * Taken from the arguments and passed to the view model only when an offers list is present.
     */
    private var isSkuOffer: Boolean = false

    /**
     * Full list of options from the arguments; the UPI header click reads it with !!, so it must
     * be set before that header can be tapped.
     */
    private var allBanksList: ArrayList<PaymentOption>? = null
    private var offersList: ArrayList<OfferInfo>? = null
    private var paymentType: PaymentType? = null
    private var paymentState: PaymentState? = null

    private var banksRecyclerView: RecyclerView? = null
    private var bankAdapter: BankAdapter? = null
    private var offerDetailsAdapter: OfferDetailsAdapter? = null
    private var paymentViewModel: NetBankingViewModel? = null
    private var activityViewModel: PaymentOptionViewModel? = null

    var addNewCardHeader: RelativeLayout? = null
    var savedOptionTitle: TextView? = null
    var savedOptionDetails: TextView? = null
    var addIcon: ImageView? = null
    var rightArrow: ImageView? = null
    private var allBanksTitle: TextView? = null
    private var searchErrorLayout: LinearLayout? = null
    private var searchErrorText: TextView? = null
    private var searchResultIcon: ImageView? = null
    private var otherOptionsLayout: LinearLayout? = null
    var searchView: SearchView? = null
    var searchEditText: EditText? = null
    private var searchButton: ImageView? = null
    private var searchCloseButton: ImageView? = null
    var searchViewLayout: RelativeLayout? = null

    var siSummaryTitle: TextView? = null
    private var siSummaryLayout: RelativeLayout? = null
    private var removeOfferButton: TextView? = null
    var offerTitle: TextView? = null
    private var offerDisc: TextView? = null
    private var offerText: TextView? = null
    private var offerDetails: TextView? = null
    private var changeOfferLayout: ConstraintLayout? = null
    /**
     * Stored by validateOffer and told of success only when the offer-applied event arrives.
     */
    var validateOfferResultListener: ValidateOfferResultListener? = null
    var topBanksRecyclerView: RecyclerView? = null
    var topBankLayout: RelativeLayout? = null
    private var topBankAdapter: TopBankAdapter? = null

    private var skuDetailsAdapter: SkuDetailsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every key read here is optional: a missing list stays null, and the two primitives
        // default to 0.0 and false.
        arguments?.let { arguments ->
            arguments.getParcelableArrayList<PaymentOption>("savedBanksList")
            allBanksList = arguments.getParcelableArrayList("allBanksList")
            offersList = arguments.getParcelableArrayList("offersList")

            // Bundle.get is deprecated, and the safe cast yields null when the stored value is
            // absent or of another type.
            @Suppress("DEPRECATION") paymentType =
                arguments["paymentType"] as? PaymentType
            @Suppress("DEPRECATION") paymentState =
                arguments["paymentState"] as? PaymentState
            additionalCharge = arguments.getDouble("additionalCharge")
            isSkuOffer = arguments.getBoolean("isSkuOffer")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_net_banking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activityViewModel = try {
            // The provider is keyed on the activity, so this PaymentOptionViewModel instance is
            // shared with the activity and its other fragments.
            ViewModelProvider(activity ?: throw Exception("Invalid Activity"))[PaymentOptionViewModel::class.java]
        } catch (exception: Exception) {
            throw exception
        }

        val viewModelParams = HashMap<String, Any?>()

        // With offers the screen lists offers, otherwise it lists the banks
        if (!offersList.isNullOrEmpty()) {
            // Only these two keys are sent in offers mode; paymentType, paymentState and
            // allBanksList are left out of the map.
            offersList?.let { offers ->
                viewModelParams["offersList"] = offers
                viewModelParams["isSkuOffer"] = isSkuOffer
            }
        } else {
            paymentState?.let { viewModelParams["paymentState"] = it }
            paymentType?.let { viewModelParams["paymentType"] = it }
            allBanksList?.let { viewModelParams["allBanksList"] = it }
        }

        // EmiViewModelFactory receives the parameter map and the application when it builds the
        // NetBankingViewModel.
        val factory = EmiViewModelFactory(requireActivity().application, viewModelParams)

        // Keyed on this fragment, so the view model is shared neither with the activity nor with
        // other fragments.
        paymentViewModel = ViewModelProvider(this, factory)[NetBankingViewModel::class.java]

        updateSearchButtonMargin()
        // The screen name gets the prefix L3 for a TPV transaction and L2 otherwise, followed by
        // the payment type name, for example "L2 NB".
        if (paymentViewModel?.isTPVtransaction == true) {
            activityViewModel?.setScreenName("L3 ${paymentType?.name}")
        } else {
            activityViewModel?.setScreenName("L2 ${paymentType?.name}")
        }

        // bindViews comes before observeViewModel so the views exist when the observer callbacks
        // write to them.
        bindViews(view)
        observeViewModel()
    }

    private fun bindViews(view: View) {
        banksRecyclerView = view.findViewById(R.id.rvAllBanks)
        addNewCardHeader = view.findViewById(R.id.rlHeaderAddNewCard)
        searchViewLayout = view.findViewById(R.id.rlSearchView)
        val quickOptionsRecyclerView = view.findViewById<RecyclerView>(R.id.rv_quick_options)
        val quickOptionsLayout = view.findViewById<LinearLayout>(R.id.ll_quick_options)
        otherOptionsLayout = view.findViewById(R.id.llOtherOptions)
        val globalVaultTitle = view.findViewById<TextView>(R.id.tvGlobalVaultTitle)
        searchErrorLayout = view.findViewById(R.id.llSearchError)
        allBanksTitle = view.findViewById(R.id.tvAllBanks)
        searchErrorText = view.findViewById(R.id.tvSearchErrorText)
        searchResultIcon = view.findViewById(R.id.ivSearchResult)
        savedOptionTitle = view.findViewById(R.id.tvAccessSavedOption)
        addIcon = view.findViewById(R.id.ivAddIcon)
        rightArrow = view.findViewById(R.id.ivRightArrow)
        savedOptionDetails = view.findViewById(R.id.tvAccessSavedOptionDetails)
        siSummaryTitle = view.findViewById(R.id.tv_si_summary_title)
        siSummaryLayout = view.findViewById(R.id.tv_si_summary_title_layout)
        offerTitle = view.findViewById(R.id.tvOfferTitle)
        offerDetails = view.findViewById(R.id.tvOfferDetails)
        offerDisc = view.findViewById(R.id.tvOfferDisc)
        removeOfferButton = view.findViewById(R.id.tvRemoveOfferButton)
        changeOfferLayout = view.findViewById(R.id.changeOfferOption)
        offerText = view.findViewById(R.id.tvOfferText)

        removeOfferButton?.setOnClickListener(this)
        offerDetails?.setOnClickListener(this)
        // The main list is vertical, while the top banks below use a three-column grid.
        banksRecyclerView?.layoutManager = LinearLayoutManager(context)

        topBanksRecyclerView = view.findViewById(R.id.rvTopBanks)
        topBanksRecyclerView?.layoutManager = GridLayoutManager(context, 3)
        topBankLayout = view.findViewById(R.id.rlTopBankView)


        searchView = view.findViewById(R.id.searchView)
        // These ids belong to the appcompat SearchView's internal layout and give direct access to
        // its text field and buttons.
        searchEditText = searchView?.findViewById<EditText>(R.id.search_src_text)
        searchButton = searchView?.findViewById<ImageView>(R.id.search_button)
        searchCloseButton = searchView?.findViewById<ImageView>(R.id.search_close_btn)

        // The close button is overridden to clear the query through the view model instead of the
        // SearchView's own handling.
        searchCloseButton?.setOnClickListener { clearSearchText(it) }
        searchEditText?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(
                view, hasFocus
            )
        }

        // Tapping the collapsed search icon resets the offer and selection state before the user
        // types.
        searchView?.setOnSearchClickListener {
            resetOfferState(it)
        }

        // Submit and every keystroke both run searchBanks; returning false lets the SearchView go
        // on with its default handling.
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                paymentViewModel?.searchBanks(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                paymentViewModel?.searchBanks(newText)
                return false
            }
        })
        // Starts each new view with an empty query, the search hint and the view model's reset
        // search state.
        searchView?.setQuery("", false)
        searchView?.queryHint = getString(R.string.payu_search)
        paymentViewModel?.resetSearchView()
        focusSearchLayoutIfNeeded()
        otherOptionsLayout?.setOnClickListener(this)
        searchErrorLayout?.setOnClickListener(this)
        addNewCardHeader?.setOnClickListener(this)
    }

    /**
     * Setting searchQuery to empty reaches the text field through the setSearchText observer, and
     * the focus and close-button values go through their own observers.
     */
    private fun clearSearchText(it: View) {
        paymentViewModel?.apply {
            searchQuery.value = ""
            searchFocusRequested.value = true
            searchCloseButtonVisible.value = false
        }
    }

    /**
     * Acts only on focus loss: leftover text keeps the search and only hides the keyboard, while
     * empty text resets the whole search view.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus.not()) {
            paymentViewModel?.apply {
                val newText = searchEditText?.text.toString()
                if (newText.isNotEmpty()) {
                    keyboardHidden.value = true
                } else {
                    resetSearchView()
                }
            }
        }
    }

    /**
     * Hides the all-banks title and close button, clears the bank selection, sets the search width
     * to -1 (MATCH_PARENT in ViewGroup.LayoutParams) and shows the hint icon.
     */
    private fun resetOfferState(it: View?) {
        paymentViewModel?.apply {
            allBanksTitleVisible.value = false
            searchCloseButtonVisible.value = false
            bankSelectionReset.value = true
            searchViewWidth.value = -1
            searchHintIconShown.value = true
        }
    }

    /**
     * The cast requires the button's parent to supply LinearLayout.LayoutParams, otherwise it
     * throws; before bindViews has run searchButton is null and nothing happens.
     */
    private fun updateSearchButtonMargin() {
        searchButton?.let {
            val buttonLayoutParams = it.layoutParams as LinearLayout.LayoutParams
            val rightMargin = it.resources.getDimension(R.dimen.payu_dimen_minus_12dp).toInt()
            buttonLayoutParams.marginEnd = rightMargin
            // The params are assigned back so the view picks up the new end margin.
            it.layoutParams = buttonLayoutParams
        }
    }

    /**
     * Moves focus away from the search text onto its layout, but only if the text has focus and
     * the layout can take it.
     */
    private fun focusSearchLayoutIfNeeded() {
        searchEditText?.apply {
            if (hasFocus()) {
                if (searchViewLayout?.isFocusable == true) {
                    searchViewLayout?.requestFocus()
                }
            }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view.
     */
    fun observeViewModel() {
        // Nothing is observed when paymentViewModel is null, and the activity view model's
        // observers sit inside this block, so they are registered only when paymentViewModel
        // exists.
        paymentViewModel?.apply {
            searchQuery.observe(viewLifecycleOwner, ::setSearchText)
            searchIconified.observe(viewLifecycleOwner, ::setSearchIconified)
            keyboardHidden.observe(viewLifecycleOwner, ::hideKeyboard)
            searchHintIconShown.observe(viewLifecycleOwner, ::setSearchIconDrawable)
            searchViewWidth.observe(viewLifecycleOwner, ::setSearchWidth)
            bankSelectionReset.observe(viewLifecycleOwner, ::resetBankSelection)
            searchCloseButtonVisible.observe(viewLifecycleOwner, ::setSearchCloseVisible)
            allBanksTitleVisible.observe(viewLifecycleOwner, ::updateAllBanksTitleVisibility)
            filterText.observe(viewLifecycleOwner, ::filterAdapter)
            searchButtonRefresh.observe(viewLifecycleOwner, ::refreshSearchButton)
            allBanksTitleText.observe(viewLifecycleOwner, ::setAllBanksTitle)
            searchFocusRequested.observe(viewLifecycleOwner, ::focusSearchEditText)
            upiHeaderVisible.observe(viewLifecycleOwner, ::showUpiHeader)
            savedOptionDetailsVisible.observe(
                viewLifecycleOwner, ::showSavedOptionDetails
            )
            offerTextVisible.observe(viewLifecycleOwner, ::setOfferTextVisible)
            currencyOptionVisible.observe(viewLifecycleOwner, ::showCurrencyOption)
            banksListData.observe(viewLifecycleOwner, ::updateBanksList)
            offerDetailsListData.observe(
                viewLifecycleOwner,
                ::showOfferDetailsList
            )
            skuDetailsListData.observe(viewLifecycleOwner, ::showSkuDetailsList)
            searchViewHidden.observe(viewLifecycleOwner, ::setSearchViewVisible)
            searchLayoutHidden.observe(viewLifecycleOwner, ::setSearchLayoutVisible)
            siSummaryText.observe(viewLifecycleOwner, ::showSiSummaryTitle)

            activityViewModel?.run {
                offerSummaryVisible.observe(viewLifecycleOwner, ::updateOfferSummary)
                paymentOptionsRefresh.observe(viewLifecycleOwner, ::handleSelectedPaymentType)
            }
            topBanksVisible.observe(viewLifecycleOwner, ::setTopBanksVisible)
            offerRemovedEvent.observe(viewLifecycleOwner, ::handleOfferRemoval)
            offerAppliedEvent.observe(viewLifecycleOwner, ::showOfferAppliedDialog)
            offerFailureEvent.observe(viewLifecycleOwner, ::showOfferSnackbar)

            progressDialogVisible.observe(viewLifecycleOwner, ::updateProgressDialog)
            progressEvent.observe(viewLifecycleOwner, ::updateProgressFromEvent)
        }
    }

    /**
     * Bound to allBanksTitleVisible; true shows the title and false removes it from layout.
     */
    private fun updateAllBanksTitleVisibility(it: Boolean) {
        allBanksTitle?.visibility = if (it) VISIBLE else GONE
    }

    /**
     * The value is ignored; every emission simply reapplies the search button margin.
     */
    private fun refreshSearchButton(it: Boolean?) {
        updateSearchButtonMargin()
    }

    /**
     * Only true requests focus; false or null leave focus where it is.
     */
    private fun focusSearchEditText(it: Boolean?) {
        if (it == true) {
            searchEditText?.requestFocus()
        }
    }

    /**
     * Reuses the add-new-card header for UPI: both texts are set, but the details line stays
     * hidden until showSavedOptionDetails is called with true.
     */
    private fun showUpiHeader(it: Boolean) {
        if (it) {
            addNewCardHeader?.visibility = VISIBLE
            savedOptionTitle?.text = context?.getString(R.string.payu_pay_by_upi_id)

            savedOptionDetails?.text = context?.getString(R.string.payu_or_phone_number)

            savedOptionDetails?.visibility = GONE
        } else {
            addNewCardHeader?.visibility = GONE
        }
    }

    /**
     * Only ever shows the details line; false leaves it as it is.
     */
    private fun showSavedOptionDetails(it: Boolean) {
        if (it) {
            savedOptionDetails?.visibility = VISIBLE
        }
    }

    private fun setOfferTextVisible(it: Boolean) {
        offerText?.visibility = if (it) VISIBLE else GONE
    }

    /**
     * Shows the currency header with the payment amount plus additionalCharge, for example amount
     * "500" and charge 10.0 give 510.0, formatted by Utils.formatAmount; an amount that doesn't
     * parse leaves the total null.
     */
    private fun showCurrencyOption(it: Boolean) {
        if (it) {
            val amount: String? = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount
            var totalAmount: Double? = amount?.toDoubleOrNull()?.plus(additionalCharge)
            addNewCardHeader?.visibility = VISIBLE
            savedOptionTitle?.text = context?.getString(R.string.payu_choose_currency_to_pay)

            savedOptionDetails?.text = context?.getString(
                R.string.payu_equivalent_to_amount, Utils.formatAmount(totalAmount?.toString())
            )
            savedOptionDetails?.visibility = VISIBLE
            addIcon?.setImageResource(R.drawable.payu_all_currencies)
            // The arrow is hidden in currency mode, and the false branch hides only the header,
            // not the arrow.
            rightArrow?.visibility = GONE
        } else {
            addNewCardHeader?.visibility = GONE
        }
    }

    private fun setSearchIconified(it: Boolean) {
        searchView?.isIconified = it
    }

    /**
     * The flag means hidden, so true removes the SearchView and false shows it.
     */
    private fun setSearchViewVisible(it: Boolean) {
        searchView?.visibility = if (it) GONE else VISIBLE
    }

    /**
     * Same inverted flag as setSearchViewVisible, applied to the layout that wraps the search box.
     */
    private fun setSearchLayoutVisible(it: Boolean) {
        searchViewLayout?.visibility = if (it) GONE else VISIBLE
    }

    /**
     * The double negation reduces to offersList.isNullOrEmpty(), so the summary appears only when
     * the event is true and this fragment has no offers list.
     */
    private fun updateOfferSummary(it: Boolean?) {
        if (it == true && !offersList.isNullOrEmpty().not()) {
            changeOfferLayout?.visibility = VISIBLE
            // Counts distinct offerKey values across the selected offer map, so two entries
            // sharing one key count as one offer.
            val uniqueOffers = hashSetOf<String>()

            InternalConfig.selectedOfferInfo?.offerMap?.values?.forEach { offerInfo ->
                offerInfo.offerKey?.let { uniqueOffers.add(it) }
            }

            val size = uniqueOffers.size
            // Two or more unique keys show the count text and hide the description; exactly one
            // shows the title and description of the map's first entry; zero hides the summary
            // layout.
            when {
                (size > 1) -> {
                    offerTitle?.text = requireContext().getString(
                        R.string.payu_offer_applied_text, size.toString()
                    )
                    offerDisc?.visibility = View.GONE
                }

                (size == 1) -> {
                    val offerKey = InternalConfig.selectedOfferInfo?.offerMap?.keys?.first()
                    offerTitle?.text =
                        InternalConfig.selectedOfferInfo?.offerMap?.get(offerKey)?.title
                    offerDisc?.visibility = View.VISIBLE
                    offerDisc?.text =
                        InternalConfig.selectedOfferInfo?.offerMap?.get(offerKey)?.description
                }

                else -> changeOfferLayout?.visibility = View.GONE
            }
            // The offer-details link is shown only for SKU offers.
            if (InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
                offerDetails?.visibility = View.VISIBLE
            } else {
                offerDetails?.visibility = View.GONE
            }
        } else {
            changeOfferLayout?.visibility = View.GONE
        }
    }

    /**
     * The Boolean is ignored; the keyboard is hidden whenever the value is emitted, unless the
     * activity is finishing or destroyed.
     */
    private fun hideKeyboard(it: Boolean) {
        activity?.let {
            if (it.isFinishing || it.isDestroyed) return
            val inputMethodManager =
                it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
        }
    }

    /**
     * EMI always reloads its options whatever the flag, while other types reload only when the
     * flag is true.
     */
    private fun handleSelectedPaymentType(it: Boolean) {
        when (paymentType) {
            PaymentType.EMI -> paymentType?.let { paymentType ->
                paymentViewModel?.loadPaymentOptions(paymentType)
            }

            else -> if (it) {
                paymentType?.let { paymentType ->
                    if (InternalConfig.selectedOfferInfo != null && InternalConfig.selectedOfferInfo?.isAutoApply == false) {
                        bankAdapter = null

                    }
                    paymentViewModel?.loadPaymentOptions(paymentType)
                }
            }
        }
    }

    /**
     * Shows or hides the top-banks layout and its grid together so they never disagree.
     */
    fun setTopBanksVisible(it: Boolean) {
        if (it) {
            topBankLayout?.visibility = VISIBLE
            topBanksRecyclerView?.visibility = VISIBLE
        } else {
            topBankLayout?.visibility = GONE
            topBanksRecyclerView?.visibility = GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the error or other-options area only moves focus off the search text.
            R.id.llSearchError, R.id.llOtherOptions -> {
                focusSearchLayoutIfNeeded()
            }

            R.id.rlHeaderAddNewCard -> {
                // The header opens UPI entry only when a UPI collect option exists as a UPIOption;
                // otherwise a snackbar asks for another payment method.
                val paymentOption: PaymentOption? = Utils.getUpiCollectPaymentOption(allBanksList!!)
                if (paymentOption != null && paymentOption is UPIOption) {
                    val paymentFlowState = PaymentFlowState()
                    // With the same list each time, any list that contains UPI ends in
                    // VPAEligibility, and only a list without UPI gets MobileEligibility; the
                    // TEZOMNI branch also shows the details line.
                    if (Utils.isPaymentOptionAvailable(
                            allBanksList!!, "UPI"
                        )
                    ) {
                        if (Utils.isPaymentOptionAvailable(
                                allBanksList!!, "TEZOMNI"
                            )
                        ) {
                            paymentFlowState.paymentState = PaymentState.VPAEligibility
                            savedOptionDetails?.visibility = VISIBLE
                        } else paymentFlowState.paymentState =
                            if (Utils.isPaymentOptionAvailable(
                                    allBanksList!!, "UPI"
                                )
                            ) PaymentState.VPAEligibility else PaymentState.MobileEligibility
                    } else paymentFlowState.paymentState =
                        if (Utils.isPaymentOptionAvailable(
                                allBanksList!!, "UPI"
                            )
                        ) PaymentState.VPAEligibility else PaymentState.MobileEligibility
                    // The model built from the option and flow state is passed as a parcelable to
                    // CardNumberFragment, which the activity view model loads under the tag
                    // "WalletFragment" as a UPI screen.
                    val paymentOptionModel = Utils.getPaymentModel(
                        paymentOption, paymentFlowState
                    )
                    val walletFragment = CardNumberFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("paymentModel", paymentOptionModel)
                    walletFragment.arguments = bundle
                    activityViewModel?.loadFragment(
                        walletFragment, "WalletFragment", PaymentType.UPI
                    )

                    AnalyticsUtils.logL2ClickEvents(
                        requireContext(), PaymentType.UPI, "Other"
                    )


                } else {
                    ViewUtils.showSnackBar(
                        context?.getString(R.string.payu_please_try_another_payment),
                        R.drawable.payu_upi,
                        requireActivity()
                    )
                    return
                }
            }

            R.id.tvRemoveOfferButton -> {
                // Acts only when MultipleClickHandler.isSafeOnClickListener() returns true; it
                // then clears the user-selected offer and hides the change-offer view.
                if (MultipleClickHandler.isSafeOnClickListener()) {
                    InternalConfig.userSelectedOfferInfo = null
                    activityViewModel?.showChangeOfferView(false, false)
                }
            }

            R.id.tvOfferDetails -> {
                activityViewModel?.showOfferDetails(true)
            }
        }
    }

    /**
     * Stores the result listener, records the option on the view model and resets
     * offerValidatedEvent to false before any request.
     */
    override fun validateOffer(
        paymentOption: PaymentOption,
        validateOfferResultListener: ValidateOfferResultListener
    ) {
        this.validateOfferResultListener = validateOfferResultListener
        paymentViewModel?.apply {
            selectedPaymentOption = paymentOption
            offerValidatedEvent.value = Event(false)
            // Validation runs only for a non-EMI option outside an SI transaction; other cases
            // keep the reset event and show no progress.
            if (selectedPaymentOption != null && selectedPaymentOption?.paymentType != PaymentType.EMI && Utils.isSiTxn().not()) {
                progressEvent.value = Event(true)
                val category =
                    Utils.getCategoryForOffer(paymentOption.paymentType?.name)
                category?.let {
                    // The request needs a category derived from the payment type and the option's
                    // bankCode; inside apply, the view model itself is passed as the final
                    // argument.
                    SdkUiInitializer.apiLayer?.validateOfferDetails(
                        it, null,
                        Utils.getValueFromPaymentOption(
                            "bankCode", paymentOption.otherParams as? HashMap<String, Any?>
                        ).toString(), null,
                        this
                    )
                }
            }
        }
    }

    /**
     * Prefers the bank adapter's filter and falls back to the offer-details adapter; with neither
     * adapter the text is not filtered.
     */
    private fun filterAdapter(it: String?) {
        val filter: Filter? =
            if (bankAdapter != null) bankAdapter?.filter else offerDetailsAdapter?.filter
        filter?.filter(it)
    }

    private fun setAllBanksTitle(it: String?) {
        // A null title hides the whole search layout instead of changing the text.
        if (it != null) allBanksTitle?.text = it else searchViewLayout?.visibility = GONE
    }

    /**
     * Null or empty text leaves the SI summary as it is; it is never hidden here.
     */
    private fun showSiSummaryTitle(it: String?) {
        if (it.isNullOrEmpty().not()) {
            siSummaryLayout?.visibility = VISIBLE
            siSummaryTitle?.text = it
        }
    }

    /**
     * The adapter is built from the first non-null list only; later lists reuse it and just
     * reattach it to the shared RecyclerView.
     */
    private fun showOfferDetailsList(it: ArrayList<*>?) {
        it?.let {
            if (offerDetailsAdapter == null) {
                offerDetailsAdapter = OfferDetailsAdapter(
                    requireActivity(), this@NetBankingFragment, it as ArrayList<PaymentOption>,
                    activityViewModel!!
                )
            }
            // Offer details and banks share banksRecyclerView, so this replaces whichever adapter
            // was there and hides the change-offer summary.
            banksRecyclerView?.adapter = offerDetailsAdapter
            changeOfferLayout?.visibility = GONE
        }
    }

    /**
     * Built once like the offer-details adapter, then attached to the same RecyclerView, replacing
     * its current adapter.
     */
    private fun showSkuDetailsList(it: ArrayList<*>?) {
        it?.let {
            if (null == skuDetailsAdapter) {
                skuDetailsAdapter = SkuDetailsAdapter(requireActivity(), it as ArrayList<OfferInfo>)
            }
            banksRecyclerView?.adapter = skuDetailsAdapter
            changeOfferLayout?.visibility = GONE
        }
    }

    /**
     * Acts only when getContentIfNotHandled returns true and a payment option is selected; it
     * reports success to the stored listener, then shows the dialog with this fragment as its
     * listener.
     */
    private fun showOfferAppliedDialog(it: Event<Boolean>) {
        if (it.getContentIfNotHandled() == true) {
            if (InternalConfig.isPaymentOptionSelected) {
                validateOfferResultListener?.onValidateOfferResponse(true)
                OfferAppliedDialog(requireContext(), this).showOfferAppliedDialog()
            }
        }
    }

    /**
     * True shows the progress dialog, while false or an already handled event (null) hides it.
     */
    private fun updateProgressFromEvent(it: Event<Boolean>) {
        if (it.getContentIfNotHandled() == true) ViewUtils.showProgressDialog(context)
        else ViewUtils.hideProgressDialog()
    }

    /**
     * The Boolean overload forwards straight to the view model; the no-argument overload below
     * works through the activity view model.
     */
    override fun removeOffer(isAutoApply: Boolean) {
        paymentViewModel?.removeOffer(isAutoApply)
    }

    /**
     * Does something only for an auto-applied offer with no payment option selected: it restores
     * the user's own offer if one is stored, otherwise it hides the change-offer view and reloads
     * the options.
     */
    override fun removeOffer() {
        if (InternalConfig.selectedOfferInfo?.isAutoApply == true && !InternalConfig.isPaymentOptionSelected) {
            if (InternalConfig.userSelectedOfferInfo != null) {
                activityViewModel?.restoreUserSelectedOffer()
                activityViewModel?.showChangeOfferView(true)
            } else {
                activityViewModel?.showChangeOfferView(false)
                paymentType?.let { paymentType ->
                    paymentViewModel?.loadPaymentOptions(paymentType)
                }
            }
        }
    }

    /**
     * Options without an optionList, or not of type EMIOption, are ignored.
     */
    override fun emiSelected(paymentOption: PaymentOption) {
        if (paymentOption.optionList != null) {
            (paymentOption as? EMIOption)?.let {
                // A bank option updates the payment state with a model and toolbar built from its
                // additional charge; any other option opens its nested optionList as an EMI list.
                if (it.isBankOption) {
                    val activity = activity
                    activity?.let {
                        SdkUiInitializer.apiLayer?.let { apiLayer ->
                            apiLayer.updatePaymentState(
                                Utils.getPaymentModel(
                                    paymentOption,
                                    PaymentFlowState().apply {
                                        paymentState = this@NetBankingFragment.paymentState
                                    }
                                ), ViewUtils.getToolbar(
                                    it.applicationContext, paymentOption.additionalCharge
                                )
                            )
                        }
                    }
                } else activityViewModel?.apply {
                    showPaymentOptionsList(it.optionList!!, PaymentType.EMI)
                }
            }
        }
    }

    override fun itemSelected(paymentOption: PaymentOption, isOfferValid: Boolean) {
        // When a discount exists, the shown amount is the payment amount minus the instant
        // discount, for example "1000" minus 50.0 gives 950.0; a missing instant discount counts
        // as 0.0.
        if (InternalConfig.selectedOfferInfo?.totalDiscountedAmount != null) {
            activityViewModel?.run {
                updateAmountDetails(
                    SdkUiInitializer.apiLayer?.payUPaymentParams
                        ?.amount?.let {
                        it.toDouble() -
                                (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                    }, paymentOption.additionalCharge, paymentOption.gst,
                    Utils.isEnachPayment(paymentOption.paymentType), true
                )
            }
        }

        // Only the bank codes TWID and OLAM open the offer details, passing along whether the
        // offer is valid.
        val bankCode = Utils.getValueFromPaymentOption(
            "bankCode", paymentOption.otherParams as? HashMap<String, Any?>
        ).toString()
        if (bankCode == "TWID" || bankCode == "OLAM") {
            activityViewModel?.showOfferDetails(isOfferValid)
        }
    }

    /**
     * Clears the view model's selection first, then tells the activity view model whether this is
     * an eNACH payment and whether an instant discount is set.
     */
    override fun itemUnSelected() {
        paymentViewModel?.selectedPaymentOption = null
        activityViewModel?.apply {
            onPaymentOptionUnselected(
                Utils.isEnachPayment(paymentType),
                InternalConfig.selectedOfferInfo?.totalInstantDiscount != null
            )
        }
    }

    /**
     * Swaps the list for the no-results message, which embeds the search text, or restores the
     * list.
     */
    override fun showError(shouldShowErrorView: Boolean, searchText: String?) {
        if (shouldShowErrorView) {
            banksRecyclerView?.visibility = GONE
            searchErrorLayout?.visibility = VISIBLE
            searchErrorText?.text = resources.getString(R.string.payu_no_results_found_related_to, searchText)
        } else {
            banksRecyclerView?.visibility = VISIBLE
            searchErrorLayout?.visibility = GONE
        }
    }

    /**
     * Acts only when the pair's first event yields true; a selected offer supplies its failure
     * reason or a default message, and with no selected offer the pair's second message is used if
     * not null.
     */
    private fun showOfferSnackbar(it: Pair<Event<Boolean>, String?>) {
        if (it.first.getContentIfNotHandled() == true) {
            if (InternalConfig.selectedOfferInfo != null) {
                ViewUtils.showSnackBar(
                    InternalConfig.selectedOfferInfo?.failureReason ?: requireContext().getString(
                        R.string.payu_offer_not_applicable_on_this
                    ),
                    R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9
                )
            } else it.second?.let { message ->
                ViewUtils.showSnackBar(
                    message, R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9
                )
            }
        }
    }

    /**
     * Plain Boolean counterpart of updateProgressFromEvent, fed by progressDialogVisible.
     */
    private fun updateProgressDialog(it: Boolean) {
        if (it) ViewUtils.showProgressDialog(context)
        else ViewUtils.hideProgressDialog()
    }

    /**
     * Only true sets the left search-hint drawable with 8dp padding; false leaves the current
     * drawable.
     */
    private fun setSearchIconDrawable(it: Boolean) {
        if (it) {
            searchEditText?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payu_search_hint, 0, 0, 0)
                it.compoundDrawablePadding =
                    requireActivity().resources.getDimension(R.dimen.payu_dimen_8dp).toInt()
            }
        }
    }

    /**
     * Only true clears the bank adapter's selection, and nothing happens without a bank adapter.
     */
    private fun resetBankSelection(it: Boolean) {
        if (it) bankAdapter?.resetSelection()
    }

    /**
     * Writes the width into the existing layout params, so -1 from resetOfferState makes the
     * SearchView fill its parent.
     */
    private fun setSearchWidth(it: Int) {
        searchView?.let { searchView ->
            searchView.layoutParams.width = it
        }
    }

    private fun setSearchCloseVisible(it: Boolean) {
        searchCloseButton?.visibility = if (it) VISIBLE else GONE
    }

    /**
     * Fed by searchQuery; writing the text lets the SearchView's query listener run searchBanks
     * again.
     */
    private fun setSearchText(searchText: String?) {
        searchEditText?.setText(searchText)
    }

    private fun updateBanksList(it: ArrayList<PaymentOption>?) {
        // A null or empty list lets the view model handle the empty case and removes the offer
        // with true.
        if (it.isNullOrEmpty()) {
            paymentViewModel?.apply {
                handleEmptyList()
                removeOffer(true)
            }
        } else {
            // For NB the given list is not used: top and other banks both come from Utils, while
            // other types show the given list and no top banks.
            val topBankList =
                if (paymentType == PaymentType.NB) Utils.getTopBankList() else arrayListOf()
            val banksList =
                if (paymentType == PaymentType.NB) Utils.getOtherBanksList() else it

            if (paymentType == PaymentType.NB) {
                if (topBankList.isNotEmpty()) {
                    // The top-bank adapter is rebuilt on every NB list, from a fresh
                    // Utils.getTopBankList() call, and gets this fragment both as the bank
                    // listener and as the offer listener.
                    topBankAdapter = paymentType?.let { paymentType ->
                        TopBankAdapter(
                            requireActivity(), this, paymentType, Utils.getTopBankList(),
                            paymentState, childFragmentManager, this
                        )
                    }
                    topBanksRecyclerView?.adapter = topBankAdapter
                    topBanksRecyclerView?.visibility = VISIBLE
                    topBankLayout?.visibility = VISIBLE
                } else {
                    topBanksRecyclerView?.visibility = GONE
                    topBankLayout?.visibility = GONE
                }
            }

            //Verify banks data is available in list or not
            if (topBankList.isEmpty() && banksList.isEmpty()) {
                paymentViewModel?.apply {
                    handleEmptyList()
                    removeOffer(true)
                }
                return
            }

            // The bank adapter is rebuilt only when missing or when the list size changed, for
            // example 20 banks followed by 18 builds a new one, while 20 followed by 20 keeps the
            // old adapter.
            val isAdapterChanged = bankAdapter == null || bankAdapter!!.banksList?.size != banksList.size
            if (isAdapterChanged) {
                bankAdapter =
                    BankAdapter(requireActivity(), this, paymentType!!, banksList, paymentState)
            }

            banksRecyclerView?.adapter = bankAdapter
            // Text already in the search box is searched again over the new list; without it the
            // list is simply made visible.
            if (searchEditText?.text?.toString()?.isNotEmpty() == true) {
                paymentViewModel?.searchBanks(searchEditText?.text?.toString())
            } else banksRecyclerView?.visibility = VISIBLE

            //Verify banks data is available in banks list
            if (banksList.isEmpty()) {
                allBanksTitle?.visibility = GONE
                searchErrorText?.visibility = GONE
                searchResultIcon?.visibility = GONE
                searchViewLayout?.visibility = GONE
            } else {
                allBanksTitle?.visibility = VISIBLE
                searchViewLayout?.visibility = VISIBLE
                searchResultIcon?.visibility = VISIBLE
                searchErrorText?.visibility = VISIBLE
            }
        }
    }

    /**
     * A false result with a stored user offer restores that offer and shows the change-offer view;
     * any other Boolean is passed to showChangeOfferView as is, and a handled event (null) does
     * nothing.
     */
    private fun handleOfferRemoval(it: Event<Boolean>) {
        when (val contentInt = it.getContentIfNotHandled()) {
            is Boolean -> {
                if (!contentInt && InternalConfig.userSelectedOfferInfo != null) {
                    activityViewModel?.run {
                        restoreUserSelectedOffer()
                        showChangeOfferView(true)
                    }
                } else {
                    activityViewModel?.showChangeOfferView(contentInt)
                }
            }
        }
    }

    companion object
}

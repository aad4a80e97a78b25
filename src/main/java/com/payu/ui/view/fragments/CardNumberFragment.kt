/*
 * A payment screen fragment that collects a phone number for a wallet-style payment option, keeps
 * it in sync with its view models and applies any selected offer to the screen. onCreate reads the
 * PaymentModel argument. onCreateView binds the layout, sets up the activity-shared
 * PaymentOptionViewModel and a fragment-scoped InputViewModel, and then registers every observer
 * through observeViewModel, so that call must come after the InputViewModel is built. State flows
 * from view model LiveData into view properties, and user input flows back through the click,
 * focus and text listeners. The phone hint picker is a round trip from requestPhoneHint to
 * onActivityResult, linked by hintRequestCode and the view model's hint flags.
 */
package com.payu.ui.view.fragments

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentModel
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.HorizontalAdapter
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.ImageViewUtils
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.customViews.OfferAppliedDialog
import com.payu.ui.viewmodel.EmiViewModelFactory
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.InputViewModel
import com.payu.ui.viewmodel.OfferViewModel
import com.payu.ui.viewmodel.PaymentOptionViewModel

class CardNumberFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener {

    private var payButton: Button? = null
    var phoneNumberLayout: RelativeLayout? = null
    private var gpayMessageLayout: RelativeLayout? = null
    private var verifyNumber: TextView? = null
    private var verifyProgress: ProgressBar? = null
    private var verifiedText: TextView? = null
    private var walletName: TextView? = null
    private var phoneNumberLabel: TextView? = null
    private var walletFooter: LinearLayout? = null
    private var footerWalletName: TextView? = null
    private var verifiedIcon: ImageView? = null
    private var consentText: TextView? = null
    private var walletImage: ImageView? = null
    private var summaryTitle: TextView? = null
    private var offerTitle: TextView? = null
    private var offerDetails: TextView? = null
    private var removeOfferButton: TextView? = null
    private var changeOfferOption: ConstraintLayout? = null
    private var summaryTitleLayout: RelativeLayout? = null
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity sees
     * this one instance and its discount and offer state.
     */
    private var sharedViewModel: PaymentOptionViewModel? = null
    private var offerDiscount: TextView? = null
    private var offersList: RecyclerView? = null
    var phoneEditText: EditText? = null
    private var offerAppliedView: TextView? = null

    private var paymentModel: PaymentModel? = null
    /**
     * Scoped to this fragment and created only while the activity is alive. When it is null, every
     * observer registration, click forward and hint request quietly does nothing.
     */
    var viewModel: InputViewModel? = null
    /**
     * Filled each time showOfferAppliedView emits true, from the payment option's otherParams.
     */
    private var bankCode: String? = null
    /**
     * The elapsedRealtime of the last pay tap that was accepted. It is compared against a
     * one-second window in onClick.
     */
    private var lastClickTime: Long = 0
    /**
     * Replaced with the view model's list in onCreateView before the offers adapter is built.
     */
    private var horizontalItems: ArrayList<String> = ArrayList()
    private var selectedText: String = ""

    // Request code for the phone number hint picker
    private val hintRequestCode = 1000

    companion object {}

    /**
     * The model is read under the "paymentModel" key. If the key is missing it stays null, and
     * onCreateView then fails at its non-null assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paymentModel = it.getParcelable("paymentModel")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_wallet, container, false)
        walletName = view.findViewById(R.id.tvWalletName)
        phoneNumberLabel = view.findViewById(R.id.tvPhoneNumberLabel)
        verifyNumber = view.findViewById(R.id.tvVerifyNumber)
        verifiedText = view.findViewById(R.id.tvVerifiedText)
        offerAppliedView = view.findViewById(R.id.tvOfferAppliedView)
        footerWalletName = view.findViewById(R.id.tvFooterWalletName)
        payButton = view.findViewById(R.id.btnPay)
        walletFooter = view.findViewById(R.id.llWalletFooter)
        walletImage = view.findViewById(R.id.ivWallet)
        val saveWalletSwitch: SwitchCompat? = view.findViewById(R.id.switchSaveWallet)
        verifyProgress = view.findViewById(R.id.pbVerify)
        verifiedIcon = view.findViewById(R.id.ivVerified)
        phoneNumberLayout = view.findViewById(R.id.rlPhoneNumber)
        phoneEditText = view.findViewById(R.id.etPhone)
        // Prefills the field with the phone number from the SDK payment params, if the API layer
        // provides one.
        phoneEditText?.setText(SdkUiInitializer.apiLayer?.payUPaymentParams?.phone)
        summaryTitle = view.findViewById(R.id.tv_si_summary_title)
        val changeWalletLayout: RelativeLayout? = view.findViewById(R.id.rlVerifyNumber)
        summaryTitleLayout = view.findViewById(R.id.tv_si_summary_title_layout)
        offerTitle = view.findViewById(R.id.tvOfferTitle)
        offerDetails = view.findViewById(R.id.tvOfferDetails)
        removeOfferButton = view.findViewById(R.id.tvRemoveOfferButton)
        changeOfferOption = view.findViewById(R.id.changeOfferOption)
        offerDiscount = view.findViewById(R.id.tvOfferDisc)
        removeOfferButton?.setOnClickListener(this)
        offerDetails?.setOnClickListener(this)
        phoneEditText?.onFocusChangeListener = this
        verifyNumber?.setOnClickListener(this)
        payButton?.setOnClickListener(this)
        gpayMessageLayout = view.findViewById(R.id.rlGpayMessage)
        // Tints the pay button with the configured primary color, passing the library color
        // resource as the fallback.
        ViewUtils.updateBackgroundColor(
            requireContext(),
            payButton,
            SdkUiInitializer.apiLayer?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )
        ViewUtils.updateButtonTextColor(
            payButton,
            SdkUiInitializer.apiLayer?.config?.baseTextColor
        )
        // Every edit of the phone field is reported through PaymentInputWatcher, which is given
        // this fragment.
        phoneEditText?.addTextChangedListener(PaymentInputWatcher(this))

        consentText = view.findViewById(R.id.tv_consent_text)
        // Throws if the fragment is not attached to an activity, because nothing on this screen
        // can work without the shared model.
        sharedViewModel = activity?.let { ViewModelProvider(it).get(PaymentOptionViewModel::class.java) }
            ?: throw Exception("Invalid Activity")

        // With a selected offer that has a discounted total, the discount is passed along with
        // isPayAsNonEmi = true. Otherwise only the option's additional charge and GST are sent.
        if (InternalConfig.selectedOfferInfo?.totalDiscountedAmount != null) {
            sharedViewModel?.updateDiscount(
                InternalConfig.selectedOfferInfo?.totalDiscountedAmount,
                paymentModel?.paymentOption?.additionalCharge,
                paymentModel?.paymentOption?.gst,
                isPayAsNonEmi = true
            )
        } else {
            sharedViewModel?.updateDiscount(
                additionalCharge = paymentModel?.paymentOption?.additionalCharge,
                gst = paymentModel?.paymentOption?.gst
            )
        }

        // The non-null assertion throws here when the argument was missing. The map is the only
        // input the factory receives for building the InputViewModel.
        val params: HashMap<String?, Any?> = hashMapOf("paymentModel" to paymentModel!!)
        // The view model is skipped for a finishing or destroyed activity, which leaves viewModel
        // null for the rest of this fragment's life.
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            val factory = EmiViewModelFactory(requireActivity().application, params)
            viewModel = ViewModelProvider(this, factory).get(InputViewModel::class.java)
        }
        // The label combines the fixed "L3 " prefix with the payment type name.
        sharedViewModel?.setPaymentTypeLabel("L3 ${paymentModel?.paymentOption?.paymentType}")

        // The view model is told about focus directly, so its focused state matches the field from
        // the start instead of relying on the focus listener.
        phoneEditText?.requestFocus()
        viewModel?.setPhoneFocused(true)

        observeViewModel()

        // The offers list gets the view model's items and a horizontal layout, but stays hidden
        // until showHorizontalList emits true.
        viewModel?.let {

            horizontalItems = it.horizontalItems
            offersList = view.findViewById(R.id.list)
            offersList?.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            offersList?.let { list ->
                list.adapter = HorizontalAdapter(horizontalItems, it)
            }

            offersList?.visibility = View.GONE

        }

        return view
    }


    /**
     * Only results that carry hintRequestCode are handled here; other request codes pass through
     * untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == hintRequestCode) {
            // Cleared before the result is checked, so any outcome lets a later hint request run
            // again.
            viewModel?.isHintShown = false
            // An OK result passes the credential id to the view model only when the id is
            // non-empty. An OK result with no credential or an empty id changes nothing further.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val credential: Credential? = data.getParcelableExtra(Credential.EXTRA_KEY)
                credential?.let {
                    if (it.id.isNotEmpty()) {
                        viewModel?.onHintNumberReceived(credential.id)
                    }
                }
            } else {
                // A cancel or failure ends the pending hint. Setting isHintLoading to false also
                // makes its observer bring the soft keyboard back.
                viewModel?.let { vm ->
                    vm.isHintPending = false
                    vm.isHintLoading.value = false
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvVerifyNumber -> {
                // Requests focus on the surrounding layout, which pulls focus off the phone field
                // when that layout is focusable.
                phoneNumberLayout?.requestFocus()
                // The non-null assertion throws if the fragment is detached when the tap arrives.
                if (ViewUtils.isInternetAvailable(context!!)) {
                    ViewUtils.dismissSnackBar()
                    viewModel?.verifyPhoneNumber(phoneEditText?.text.toString())
                } else {
                    showNoInternetMessage()
                }
            }
            R.id.btnPay -> {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    return
                }
                // Only accepted taps reset the timestamp. For example, taps at 5000 and 5600 ms
                // keep only the first, while a tap at 6100 ms passes because 1100 ms is not under
                // 1000.
                lastClickTime = SystemClock.elapsedRealtime()
                if (ViewUtils.isInternetAvailable(context!!)) {
                    ViewUtils.dismissSnackBar()
                    // The analytics event is logged only when a selected option exists and the
                    // activity is not finishing. The payment call below runs either way.
                    viewModel?.selectedOption?.let {
                        if(activity!=null && !requireActivity().isFinishing){
                            AnalyticsUtils.logMakePaymentEvent(requireActivity().applicationContext,it,"L3 ${it.paymentType}","New VPA")
                        }
                    }

                    viewModel?.payWithPhone(phoneEditText?.text.toString())
                } else {
                    showNoInternetMessage()
                }
            }
            R.id.tvRemoveOfferButton->{
                // MultipleClickHandler decides whether this tap counts, which filters out rapid
                // repeats on the remove button.
                if(MultipleClickHandler.isSafeOnClickListener()){
                    sharedViewModel?.showChangeOfferView(false)
                }
            }
            R.id.tvOfferDetails->{
                sharedViewModel?.showOfferDetails(true)
            }
        }
    }

    /**
     * Only the phone field registers this listener, so any other view id is ignored.
     */
    override fun onFocusChange(view: View?, state: Boolean) {
        when (view?.id) {
            R.id.etPhone -> {
                viewModel?.setPhoneFocused(state)
            }
        }
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed and
     * resume with the next view. All of them are skipped when viewModel is null.
     */
    private fun observeViewModel() {
        // The text is replaced without moving the cursor, and setText also fires the
        // PaymentInputWatcher attached to the field.
        viewModel?.phoneNumberText?.observe(viewLifecycleOwner, { phoneNumber ->
            phoneEditText?.setText(phoneNumber)
        })

        viewModel?.walletNameText?.observe(viewLifecycleOwner, { name ->
            walletName?.text = name
        })

        viewModel?.footerWalletNameText?.observe(viewLifecycleOwner, { name ->
            footerWalletName?.text = name
        })

        viewModel?.phoneNumberLabelText?.observe(viewLifecycleOwner, { label ->
            phoneNumberLabel?.text = label
        })

        viewModel?.showWalletFooter?.observe(viewLifecycleOwner, { visible ->
            walletFooter?.visibility = if (visible)  View.VISIBLE else View.GONE
        })

        viewModel?.walletImageDetails?.observe(viewLifecycleOwner, { image ->
            ImageViewUtils.setImage(walletImage, image)
        })

        viewModel?.inputType?.observe(viewLifecycleOwner, { inputType ->
            phoneEditText?.inputType = inputType
        })

        viewModel?.isPayButtonEnabled?.observe(viewLifecycleOwner, { enable ->

            if (enable)
                ViewUtils.enableView(payButton)
            else
                ViewUtils.disableView(payButton)
        })

        // A disabled verify link is greyed out with a fixed color resource, while an enabled one
        // gets the configured primary color.
        viewModel?.isVerifyEnabled?.observe(viewLifecycleOwner, { enabled ->
            if (enabled) {
                verifyNumber?.isEnabled = true
                ViewUtils.updateTextColor(
                    requireContext(),
                    verifyNumber,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            } else {
                verifyNumber?.isEnabled = false
                verifyNumber?.setTextColor(ContextCompat.getColor(context!!, R.color.payu_color_8f9dbd))
            }
        })

        viewModel?.isVerifying?.observe(viewLifecycleOwner, { verifying ->
            if (verifying) {
                verifyProgress?.visibility = View.VISIBLE
                // The progress bar is recolored only when a primary color is configured. Otherwise
                // it keeps its default tint.
                if (!SdkUiInitializer.apiLayer?.config?.primaryColor.isNullOrEmpty()) {
                    ViewUtils.changeProgressBarColor(
                        verifyProgress,
                        SdkUiInitializer.apiLayer?.config?.primaryColor
                    )
                }
            } else {
                verifyProgress?.visibility = View.GONE
            }
        })

        viewModel?.showVerifiedIcon?.observe(viewLifecycleOwner, { visible ->
            verifiedIcon?.visibility = if (visible) View.VISIBLE else View.GONE
        })

        viewModel?.showVerifyNumber?.observe(viewLifecycleOwner, { visible ->
            verifyNumber?.visibility = if (visible) View.VISIBLE else View.GONE
        })

        // A String value only signals that the configured primary color should be used, and its
        // content is ignored. Any other value is cast to an Int color resource, so a value of
        // another type fails the cast.
        viewModel?.strokeColor?.observe(viewLifecycleOwner, { event ->
            if (event is String) {
                ViewUtils.updateStrokeColor(
                    requireActivity(),
                    phoneNumberLayout,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            } else {
                ViewUtils.updateStrokeColor(
                    requireContext(),
                    phoneNumberLayout,
                    event as Int
                )
            }
        })

        // A false emission does nothing, and requestPhoneHint has its own guards against showing
        // the picker twice.
        viewModel?.isHintRequested?.observe(viewLifecycleOwner, { isRequested ->
            if (isRequested) {
                requestPhoneHint()
            }
        })

        viewModel?.verifiedMessage?.observe(viewLifecycleOwner, { message ->
            verifiedText?.text = message
        })

        viewModel?.verifiedTextColor?.observe(viewLifecycleOwner, { color ->
            verifiedText?.setTextColor(ContextCompat.getColor(context!!, color))
        })

        // The keyboard is hidden while the hint picker loads and shown again when loading ends.
        // The activity non-null assertion throws if the fragment is detached.
        viewModel?.isHintLoading?.observe(viewLifecycleOwner, { isShow ->
            if (isShow)
                ViewUtils.hideSoftKeyboardFromToken(activity!!, phoneEditText)
            else
                ViewUtils.showSoftKeyboard(activity!!)
        })

        viewModel?.showVerifiedText?.observe(viewLifecycleOwner, { isVisible ->
            verifiedText?.visibility = if (isVisible) View.VISIBLE else View.GONE
        })

        viewModel?.showGpayMessage?.observe(viewLifecycleOwner, { isVisible ->
            gpayMessageLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
        })

        // Unlike phoneNumberText, this also puts the cursor at the end. For example, setting
        // "98765" puts the cursor at index 5.
        viewModel?.updatedPhoneNumber?.observe(viewLifecycleOwner, { phoneNumber ->
            phoneEditText?.setText(phoneNumber)
            phoneEditText?.setSelection(phoneNumber.length)
        })

        // Assigning a new array replaces any other input filters on the field with this single
        // length limit.
        viewModel?.maxPhoneLength?.observe(viewLifecycleOwner, { position ->
            phoneEditText?.filters = arrayOf(InputFilter.LengthFilter(position))
        })

        // Both this observer and consentText set the consent view's visibility, so whichever emits
        // last decides it.
        viewModel?.showConsent?.observe(viewLifecycleOwner, { visible ->
            if (visible)
                consentText?.visibility = View.VISIBLE
            else
                consentText?.visibility = View.GONE
        })

        // A null or empty text hides the consent line even when showConsent has made it visible.
        viewModel?.consentText?.observe(viewLifecycleOwner, { text ->

            if (text == null || text.isEmpty())
                consentText?.visibility = View.GONE
            else {
                consentText?.visibility = View.VISIBLE
                consentText?.text = text
            }
        })

        viewModel?.consentTextColor?.observe(viewLifecycleOwner, { color ->
            consentText?.setTextColor(ContextCompat.getColor(context!!, color))
        })

        // A non-empty title reveals the summary layout, but an empty title never hides it again.
        viewModel?.summaryTitle?.observe(viewLifecycleOwner, { title ->
            if (title?.isNotEmpty() == true) {
                summaryTitleLayout?.visibility = View.VISIBLE
                summaryTitle?.text = title
            }
        })
        // The non-null assertion throws if the verified text view was not found in the layout.
        viewModel?.shakeVerifiedText?.observe(viewLifecycleOwner, { shake ->
            if (shake)
                ViewUtils.shakeAnimationInView(verifiedText!!)
        })

        // The adapter is rebuilt from horizontalList on every true emission, not from the
        // horizontalItems list used in onCreateView.
        viewModel?.showHorizontalList?.observe(viewLifecycleOwner, { showOfferList ->
            if (showOfferList) {
                offersList?.adapter = HorizontalAdapter(viewModel!!.horizontalList, viewModel!!)
                offersList?.visibility = View.VISIBLE
            } else offersList?.visibility = View.GONE
        })

        // Negative positions are ignored, so the view model can emit -1 to leave the cursor where
        // it is.
        viewModel?.cursorPosition?.observe(viewLifecycleOwner, { cursor ->
            if (cursor >= 0)
                phoneEditText?.setSelection(cursor)
        })


        // Only an emission of exactly true counts as applied. False and null both hide the
        // change-offer row.
        sharedViewModel?.isOfferApplied
            ?.observe(viewLifecycleOwner, { isApplied ->
                if (isApplied == true) {
                    changeOfferOption?.visibility = View.VISIBLE

                    val offerInfoMap = InternalConfig.selectedOfferInfo?.offerMap
                    // Offers are counted by distinct offerKey, not by map entries. For example,
                    // entries keyed A, A and B give a count of 2, and entries with a null key are
                    // not counted.
                    val distinctOffers = mutableSetOf<String>()
                    if (offerInfoMap != null) {
                        for (entry in offerInfoMap.values) {
                            entry.offerKey?.let { distinctOffers.add(it) }
                        }
                    }

                    val offersCount = distinctOffers.size

                    // With several offers, a counted title is shown with no discount line. With
                    // one offer, the title and description come from the entry under the map's
                    // first key. With none, the row is hidden even though an offer was reported
                    // applied.
                    if (offersCount > 1) {
                        offerTitle?.text = requireContext().getString(R.string.payu_offer_applied_text, offersCount.toString())
                        offerDiscount?.visibility = View.GONE
                    } else if (offersCount == 1) {
                        val key = InternalConfig.selectedOfferInfo?.offerMap?.keys?.first()
                        offerTitle?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.title
                        offerDiscount?.visibility = View.VISIBLE
                        offerDiscount?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.description
                    } else {
                        changeOfferOption?.visibility = View.GONE
                    }


                    // The offer details link appears only for SKU offers.
                    if (InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
                        offerDetails?.visibility = View.VISIBLE
                    }
                    else
                        offerDetails?.visibility = View.GONE


                    // For offers that were not auto-applied, the view model is used as an
                    // OfferViewModel. When it has a selected payment option, it fires
                    // offerDetailsEvent and asks the API layer to validate the offer for that
                    // option's category and bank code. The validation call is skipped when
                    // getCategoryForOffer returns null.
                    if (InternalConfig.selectedOfferInfo?.isAutoApply == false) {
                        (viewModel as OfferViewModel?)?.let { offerViewModel ->
                            offerViewModel.selectedPaymentOption?.let {
                                offerViewModel.offerDetailsEvent.value = Event(true)

                                val category = offerViewModel.selectedPaymentOption?.paymentType?.name
                                val bankCode = Utils.getValueFromPaymentOption(
                                    "bankCode",
                                    offerViewModel.selectedPaymentOption?.otherParams as? HashMap<String, Any?>
                                ).toString()

                                Utils.getCategoryForOffer(category)?.let {
                                    SdkUiInitializer.apiLayer?.validateOfferDetails(
                                        it,
                                        null,
                                        bankCode,
                                        null,
                                        offerViewModel
                                    )
                                }
                            }
                        }

                    }
                } else {
                    changeOfferOption?.visibility = View.GONE
                }
            })

        sharedViewModel?.showOfferAppliedView?.observe(viewLifecycleOwner ){
            if(it){
                // Updates the bankCode field on every true emission.
                bankCode = Utils.getValueFromPaymentOption(
                    "bankCode",
                    paymentModel?.paymentOption?.otherParams as? HashMap<String, Any?>
                ).toString()
                // The applied tag is shown only when an offer is selected and
                // Utils.isOfferAvailable returns true for this bank code and payment type. A
                // missing payment type yields null and hides the tag.
                if(Utils.isOfferSelected()) {
                    val isOfferAvailable =  paymentModel?.paymentOption?.paymentType?.let { it1 -> Utils.isOfferAvailable(bankCode!!, it1) }
                    if (isOfferAvailable == true)
                        offerAppliedView?.visibility = View.VISIBLE
                    else
                        offerAppliedView?.visibility = View.GONE
                }
                else{
                    offerAppliedView?.visibility = View.GONE
                }
            }
            else{
                offerAppliedView?.visibility = View.GONE
            }

        }

        viewModel?.paymentOptionError?.observe(viewLifecycleOwner) {
            // The error snackbar appears only while the activity is neither destroyed nor
            // finishing.
            if (activity?.isDestroyed == false && activity?.isFinishing == false)
                ViewUtils.showSnackBar(
                    getString(R.string.payment_option_error_message),
                    R.drawable.payu_emi,
                    activity
                )
        }

        viewModel?.changeOfferEvent?.observe(viewLifecycleOwner, Observer {
            // An event whose content was already consumed yields null, which is passed on as
            // false.
            sharedViewModel?.showChangeOfferView(it.contentIfNotHandled ?: false)
        })

        viewModel?.offerFailureEvent?.observe(viewLifecycleOwner, Observer { pair ->
            if (pair.first.contentIfNotHandled != null) {
                val failureReason = InternalConfig.selectedOfferInfo?.failureReason
                InternalConfig.selectedOfferInfo = null
                ViewUtils.showSnackBar(
                    failureReason
                        ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this),
                    R.drawable.verification,
                    requireActivity(),
                    R.color.payu_color_FCE9E9
                )
            }
        })

        // Each consent event is consumed once, and only a true value opens the offer-applied
        // dialog with this fragment.
        viewModel?.consentEvent?.observe(
            viewLifecycleOwner
        ) {
            val visibility = it.contentIfNotHandled
            if (visibility == true){
                val offerAppliedDialog  = this.let { it1 -> OfferAppliedDialog(requireContext(), it1) }
                offerAppliedDialog.showOfferAppliedDialog()
            }
        }

    }

    /**
     * Returns early with no view model, with a hint already marked as shown, or when the fragment
     * is detached.
     */
    private fun requestPhoneHint() {

        if (viewModel == null || viewModel?.isHintShown == true || context == null) return

        // The request asks only for phone-number identifiers, so the picker lists the device's
        // phone numbers.
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .build()

        val options = CredentialsOptions.Builder()
            .forceEnableSaveDialog()
            .build()

        val credentialsClient = Credentials.getClient(requireContext(), options)

        val intent: PendingIntent =
            credentialsClient.getHintPickerIntent(hintRequest)

        try {
            // Starting through the fragment routes the result back to this fragment's
            // onActivityResult with hintRequestCode. On SendIntentException the stack trace is
            // printed and no result callback follows.
            startIntentSenderForResult(intent.intentSender, hintRequestCode, null, 0, 0, 0, null)
            viewModel?.isHintShown = false
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    /**
     * Registers NetworkManager's receiver with the application context, which outlives this
     * fragment, and then shows the no-internet snackbar on the current activity.
     */
    private fun showNoInternetMessage() {
        NetworkManager.registerReceiver(requireContext().applicationContext)
        ViewUtils.showSnackBar(
            requireContext().resources.getString(R.string.payu_no_internet_connection),
            R.drawable.payu_no_internet,
            requireActivity()
        )
    }

}

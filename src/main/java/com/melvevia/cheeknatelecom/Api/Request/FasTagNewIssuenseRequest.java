/*
 * Builds the body for a tag issuance or update call: customer and tag identifiers, vehicle
 * details, fees and one document's details, all fixed at construction. Fields carry no Gson
 * annotations, so each name, including spellings such as VehicleRegistraionNo and ChasisNumber, is
 * the JSON key, and renaming one changes the key sent.
 */
package com.melvevia.cheeknatelecom.Api.Request;

public class FasTagNewIssuenseRequest {
    int OID;
    String MobileNo;
    String IsUpdate;
    String UserID;
    String CustomerID;
    String TagID;
    /**
     * Flags such as exempted and IsCommercialVehicle are Strings, so they go out as JSON strings
     * rather than booleans.
     */
    String exempted;
    String IsCommercialVehicle;
    String VehicleRegistraionNo;
    String VRN;
    String VehicleRegistraionFile;

    String BarCode;
    String EngineNumber;
    String ChasisNumber;
    String VehicleNumberAvailability;
    public String Product;
    public String TVC;
    public String CCH;
    /**
     * Declared as Object, so Gson serializes whatever value is passed by its runtime type; a list,
     * for example, becomes a JSON array.
     */
    public Object TagVehicleList;
    public String RequestID;
    public String RegistrationDate;
    public String InitialAmount;
    public String MinBalance;
    public String VehicleMakeModel;
    public String VehicleColor;
    public String IssuanceFees;
    public String SecurityFees;
    //DocDetails start
    String docType;
    String docName;
    String docNo;
    String uploadFile;

    /**
     * The thirty-one arguments follow the field declaration order; since all but OID and
     * tagVehicleList are Strings, a shifted argument compiles silently. The last four fill single
     * document fields flat on this object, not a DocDetails list as in the onboard request.
     */
    public FasTagNewIssuenseRequest(int OID, String mobileNo, String isUpdate, String userID, String customerID, String tagID, String exempted, String isCommercialVehicle, String vehicleRegistraionNo, String VRN, String vehicleRegistraionFile, String barCode, String engineNumber, String chasisNumber, String vehicleNumberAvailability, String product, String TVC, String CCH, Object tagVehicleList, String requestID, String registrationDate, String initialAmount, String minBalance, String vehicleMakeModel, String vehicleColor, String issuanceFees, String securityFees, String docType, String docName, String docNo, String uploadFile) {
        this.OID = OID;
        MobileNo = mobileNo;
        IsUpdate = isUpdate;
        UserID = userID;
        CustomerID = customerID;
        TagID = tagID;
        this.exempted = exempted;
        IsCommercialVehicle = isCommercialVehicle;
        VehicleRegistraionNo = vehicleRegistraionNo;
        this.VRN = VRN;
        VehicleRegistraionFile = vehicleRegistraionFile;
        BarCode = barCode;
        EngineNumber = engineNumber;
        ChasisNumber = chasisNumber;
        VehicleNumberAvailability = vehicleNumberAvailability;
        Product = product;
        this.TVC = TVC;
        this.CCH = CCH;
        TagVehicleList = tagVehicleList;
        RequestID = requestID;
        RegistrationDate = registrationDate;
        InitialAmount = initialAmount;
        MinBalance = minBalance;
        VehicleMakeModel = vehicleMakeModel;
        VehicleColor = vehicleColor;
        IssuanceFees = issuanceFees;
        SecurityFees = securityFees;
        this.docType = docType;
        this.docName = docName;
        this.docNo = docNo;
        this.uploadFile = uploadFile;
    }


}

/*
 * Holds one process-wide set of values shared between screens: sign-in status, user and session
 * identifiers, lookup lists and JSON arrays from server replies, flight and bus search results,
 * and money-transfer remitter details. Callers reach it through getInstance, store values with the
 * setters and read them back with the getters. Nothing is validated, copied or derived on the way
 * in or out. Every list, map and JSON value is shared by reference, so a change made through one
 * screen's reference is seen by every other reader, and values last until replaced or until the
 * process ends.
 */
package com.telvelin;

import com.telvelin.model.AddressRecord;
import com.telvelin.model.OrderRecord;
import com.telvelin.model2.KeyValuePair;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppState {
    /**
     * Stays null until the first getInstance call creates the shared object; being static, it and
     * everything it holds live as long as the class stays loaded.
     */
    private static AppState instance = null;

    /**
     * Both connectivity flags start false; isOnline changes only through setOnline.
     */
    private boolean isOnline = false;
    private boolean isOnline2 = false;
    /**
     * Lists and maps declared with null stay null until their setters run, so a getter called
     * first returns null and callers must check before iterating.
     */
    private ArrayList<com.telvelin.model2.CircleInfo> circleList = null;

    /**
     * Single selections such as a chit group or package are kept as one string-to-string map each,
     * stored as given and not checked against the row lists they may come from.
     */
    private HashMap<String, String> packageDetails = null;
    private HashMap<String, String> selectedAvailableChitGroup = null;
    private HashMap<String, String> loginMap = null;

    private HashMap<String, String> selectedChitGroup = null;

    /**
     * Row lists hold one string-to-string map per element; this class never reads the keys, so
     * their meaning is set entirely by the code that fills and reads them.
     */
    private ArrayList<HashMap<String, String>> customerOperatorRows = null;
    private ArrayList<HashMap<String, String>> operatorRows = null;
    /**
     * flightBookings holds Contact elements and is separate from the flight result lists; setting
     * one leaves the others unchanged.
     */
    private ArrayList<com.telvelin.model2.Contact> flightBookings = null;

    private ArrayList<com.telvelin.chit.ChitGroup> chitList = null;
    private ArrayList<HashMap<String, String>> chitGroupRows = null;
    private ArrayList<HashMap<String, String>> packageAirportRows = null;

    private ArrayList<com.telvelin.model.UserProfile> imtBeneficiaries = null;

    private ArrayList<HashMap<String, String>> availableChitGroupRows = null;
    private ArrayList<HashMap<String, String>> walletRows = null;
    private ArrayList<HashMap<String, String>> paymentTypeRows = null;

    /**
     * Stock transfer parents and members share the OrderRecord element type with aepsBankList but
     * are separate lists, each with its own setter.
     */
    private ArrayList<OrderRecord> stockTransferParents = null;

    private ArrayList<com.telvelin.model2.Margin> marginList = null;
    /**
     * Payment modes and payment type rows are kept in two separate lists, so refreshing one does
     * not refresh the other.
     */
    private ArrayList<HashMap<String, String>> paymentModes = null;
    private ArrayList<HashMap<String, String>> addMemberTypes = null;
    private ArrayList<HashMap<String, String>> lapuStatusTypes = null;
    private ArrayList<HashMap<String, String>> routeRows = null;

    /**
     * Fields without "private" can be read and assigned directly by other classes in com.telvelin.
     * That bypasses the setters, so a search for setter calls does not find every write.
     */
    ArrayList<OrderRecord> aepsBankList = null;
    private ArrayList<OrderRecord> stockTransferMembers = null;
    /**
     * Each term list holds KeyValuePair entries for one language with its own setter, so reading
     * terms for another language means calling a different getter rather than reloading one list.
     */
    private ArrayList<KeyValuePair> englishTerms = null;
    private ArrayList<KeyValuePair> malayalamTerms = null;
    private ArrayList<KeyValuePair> tamilTerms = null;
    /**
     * pickupRows and seatMaps start null, unlike the search-result lists below, so their getters
     * need a null check before first use.
     */
    private ArrayList<HashMap<String, String>> pickupRows = null;
    private ArrayList<HashMap<String, String>> seatMaps = null;
    /**
     * These search-result lists start as empty lists instead of null, so their getters return an
     * empty list before any search; a setter given null replaces that, and the getter then returns
     * null.
     */
    ArrayList<com.telvelin.Flight.model.FlightItinerary> flightResults = new ArrayList<>();
    ArrayList<com.telvelin.Flight.model.FlightItinerary> returnFlights = new ArrayList<>();
    ArrayList<com.telvelin.Bus.model.BusBookingDetails> busResults = new ArrayList<>();
    ArrayList<com.telvelin.Flight.model.FlightItinerary> flightQuotes = new ArrayList<>();
    private ArrayList<HashMap<String, String>> filterList = null;
    ArrayList<com.telvelin.Bus.model.BusBookingDetails> busFilters = new ArrayList<>();

    private ArrayList<HashMap<String, String>> stockTransferMemberMaps = null;
    ArrayList<String> tags = new ArrayList<>();
    private ArrayList<com.telvelin.Bus.model.BusBoardingInfo> busBoardings = null;
    private ArrayList<com.telvelin.Bus.model.BusBoardingInfo> busDroppingPoints = null;
    /**
     * Public, so any class can replace this list directly as well as through setTokenList.
     */
    public ArrayList<AddressRecord> tokenList = null;

    /**
     * The JSON arrays are kept exactly as passed to their setters; none is parsed or checked here,
     * and each is null until set.
     */
    JSONArray listJson = null;
    JSONArray smsJson = null;
    JSONArray errorsJson = null;
    JSONArray sidebarJson = null;
    JSONArray complaintsJson = null;
    JSONArray microJson = null;
    JSONArray historyJson = null;
    JSONArray holidaysJson = null;
    JSONArray dthRefreshJson = null;
    JSONArray masterJson = null;
    JSONArray transactionsJson = null;
    JSONArray walletJson = null;
    JSONArray memberDetailsJson = null;
    JSONArray distributorJson = null;
    /**
     * personalSettingsJson is a single object kept apart from the string flag hasPersonalSettings;
     * setting one does not change the other.
     */
    JSONObject personalSettingsJson = null;
    private JSONObject rootJson = null;

    /**
     * Returns the live list, not a copy; with no setter for it in this class, its contents change
     * only through this returned reference or by direct assignment from the package.
     */
    public ArrayList<com.telvelin.Flight.model.FlightItinerary> getFlightQuotes() {
        return flightQuotes;
    }

    /**
     * These strings are stored as given; empty strings, nulls and malformed values are all
     * accepted, and amounts and limits stay text until a caller parses them.
     */
    private String pgId;
    private String payerEmail;
    String hasPersonalSettings;
    private String beneficiaryId;
    String customerName;
    String memberUserId;
    private String autoPaymentStatus;
    String marginId;
    private String referenceCode;
    private String selectedServiceTitle;
    String travelDate;
    String flightDestinationCode;
    String marginStatus;
    String serviceOpCode;
    String tripDate;
    String fareType;
    private String creditLimit;
    private String airlineCode;
    private String addMemberLimit;
    private String bankCode;
    /**
     * pricesJson is package-visible like the other JSON arrays, so it can be written directly as
     * well as through setPricesJson.
     */
    JSONArray pricesJson;

    /**
     * Values handed between screens are kept as plain strings in the shared instance. Each one stays in
     * memory until its setter replaces it.
     */
    private String creditActionCode;
    /**
     * userId is independent of the login flag and loginMap; setting one does not update the
     * others.
     */
    private String userId;
    private String flightTraceId;
    private String flightOrderId;
    private String mobileNumber;
    private String flightSourceCode;
    /**
     * sessionId is held as given and never checked or expired here.
     */
    private String sessionId;
    private String otp;
    private String paymentAmount;
    private String roleName;
    private String mode;
    private String marketCode;
    private String flightTicketStatus;
    private String reference;
    String fromDate;
    String toDate;
    private String rawResponse;
    private String stockNorms;

    /**
     * Defaults to 0 before any setRetryCount call.
     */
    private int retryCount;

    /**
     * False until setLoggedIn(true) is called.
     */
    private boolean isLoggedIn = false;

    /**
     * Public, so new AppState() makes an independent object whose values are not seen by code that
     * uses getInstance.
     */
    public AppState() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers that go through this method share one state.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * reference and referenceCode are two separate fields with separate setters; setting one
     * leaves the other unchanged.
     */
    public String getReference() {
        return reference;
    }

    /**
     * Dates are held as strings in whatever format the caller passes; fromDate and toDate are
     * never compared, so a range whose start is after its end is stored as is.
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to that list by the caller show up
     * through getStockTransferParents, and passing null makes the getter return null.
     */
    public void setStockTransferParents(ArrayList<OrderRecord> stockTransferParents) {
        this.stockTransferParents = stockTransferParents;
    }

    /**
     * Returns null until setEnglishTerms has been called.
     */
    public ArrayList<KeyValuePair> getEnglishTerms() {
        return englishTerms;
    }

    public JSONArray getSidebarJson() {
        return sidebarJson;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Like setStockTransferParents, this stores the caller's list reference.
     */
    public void setStockTransferMembers(ArrayList<OrderRecord> stockTransferMembers) {
        this.stockTransferMembers = stockTransferMembers;
    }

    public ArrayList<KeyValuePair> getMalayalamTerms() {
        return malayalamTerms;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Replacing the margin list does not touch marginId or marginStatus, which have their own
     * setters.
     */
    public void setMarginList(ArrayList<com.telvelin.model2.Margin> marginList) {
        this.marginList = marginList;
    }

    public ArrayList<KeyValuePair> getTamilTerms() {
        return tamilTerms;
    }

    public JSONArray getDistributorJson() {
        return distributorJson;
    }

    public void setServiceOpCode(String serviceOpCode) {
        this.serviceOpCode = serviceOpCode;
    }

    /**
     * Writes the same public field that other classes may also assign directly.
     */
    public void setTokenList(ArrayList<AddressRecord> tokenList) {
        this.tokenList = tokenList;
    }

    public String getStockNorms() {
        return stockNorms;
    }

    public ArrayList<com.telvelin.Bus.model.BusBoardingInfo> getBusDroppingPoints() {
        return busDroppingPoints;
    }

    public void setFlightOrderId(String flightOrderId) {
        this.flightOrderId = flightOrderId;
    }

    /**
     * walletRows and walletJson are independent, so setting one leaves the other as it was.
     */
    public void setWalletRows(ArrayList<HashMap<String, String>> walletRows) {
        this.walletRows = walletRows;
    }

    public JSONArray getListJson() {
        return listJson;
    }

    public String getPayerEmail() {
        return payerEmail;
    }

    public void setHasPersonalSettings(String hasPersonalSettings) {
        this.hasPersonalSettings = hasPersonalSettings;
    }

    public void setChitGroupRows(ArrayList<HashMap<String, String>> chitGroupRows) {
        this.chitGroupRows = chitGroupRows;
    }

    public JSONArray getDthRefreshJson() {
        return dthRefreshJson;
    }

    public ArrayList<com.telvelin.model2.Contact> getFlightBookings() {
        return flightBookings;
    }

    /**
     * pgId, payerEmail and paymentAmount are kept separately; nothing here checks that they belong
     * to the same payment.
     */
    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setEnglishTerms(ArrayList<KeyValuePair> englishTerms) {
        this.englishTerms = englishTerms;
    }

    public String getFlightTicketStatus() {
        return flightTicketStatus;
    }

    /**
     * Returns the current list reference; after setFlightResults stores a new list, references
     * returned earlier still point at the old one.
     */
    public ArrayList<com.telvelin.Flight.model.FlightItinerary> getFlightResults() {
        return flightResults;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setMalayalamTerms(ArrayList<KeyValuePair> malayalamTerms) {
        this.malayalamTerms = malayalamTerms;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    /**
     * Kept in a list separate from flightResults, so setting either leaves the other unchanged.
     */
    public ArrayList<com.telvelin.Flight.model.FlightItinerary> getReturnFlights() {
        return returnFlights;
    }

    public void acceptSearchText(String s) {
    }

    public void setTamilTerms(ArrayList<KeyValuePair> tamilTerms) {
        this.tamilTerms = tamilTerms;
    }

    public ArrayList<HashMap<String, String>> getPickupRows() {
        return pickupRows;
    }

    public String getFlightTraceId() {
        return flightTraceId;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public void setPickupRows(ArrayList<HashMap<String, String>> pickupRows) {
        this.pickupRows = pickupRows;
    }

    public JSONArray getTransactionsJson() {
        return transactionsJson;
    }

    public void acceptFlightText(String s) {
    }

    /**
     * Replaces the initial empty list; passing null makes getBusResults return null rather than an
     * empty list.
     */
    public void setBusResults(ArrayList<com.telvelin.Bus.model.BusBookingDetails> busResults) {
        this.busResults = busResults;
    }

    public ArrayList<com.telvelin.Bus.model.BusBookingDetails> getBusResults() {
        return busResults;
    }

    public JSONArray getHistoryJson() {
        return historyJson;
    }

    public void setFlightSourceCode(String flightSourceCode) {
        this.flightSourceCode = flightSourceCode;
    }

    public JSONArray getErrorsJson() {
        return errorsJson;
    }

    public JSONArray getHolidaysJson() {
        return holidaysJson;
    }

    public void setStockNorms(String stockNorms) {
        this.stockNorms = stockNorms;
    }

    public String getOtp() {
        return otp;
    }

    public String getFlightDestinationCode() {
        return flightDestinationCode;
    }

    public void setFlightTicketStatus(String flightTicketStatus) {
        this.flightTicketStatus = flightTicketStatus;
    }

    public String getMode() {
        return mode;
    }

    public void acceptPhone(String s) {
    }

    public JSONArray getMemberDetailsJson() {
        return memberDetailsJson;
    }

    public ArrayList<com.telvelin.model2.CircleInfo> getCircleList() {
        return circleList;
    }

    /**
     * Each call overwrites the stored reply text, so only the latest one is available.
     */
    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public JSONArray getWalletJson() {
        return walletJson;
    }

    public ArrayList<HashMap<String, String>> getLapuStatusTypes() {
        return lapuStatusTypes;
    }

    /**
     * Stored as text, so leading zeros in the code are kept; it is never compared or checked here.
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Reports only the flag last passed to setLoggedIn, false if it was never called.
     */
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public ArrayList<HashMap<String, String>> getSeatMaps() {
        return seatMaps;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Reflects only the last setOnline call; nothing in this class updates it from the network.
     */
    public boolean isOnline() {
        return isOnline;
    }

    public boolean isOnline2() {
        return isOnline2;
    }

    /**
     * Returns the same map given to setLoginMap, so entries a caller adds or removes afterwards
     * are visible to all readers.
     */
    public HashMap<String, String> getLoginMap() {
        return loginMap;
    }

    public String getAddMemberLimit() {
        return addMemberLimit;
    }

    public String getFareType() {
        return fareType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMarginStatus() {
        return marginStatus;
    }

    public String getMarginId() {
        return marginId;
    }

    public JSONArray getMasterJson() {
        return masterJson;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public String getCreditActionCode() {
        return creditActionCode;
    }

    public void acceptCount(int count) {
    }

    public void acceptLabel(String s) {
    }

    public void setFilterList(ArrayList<HashMap<String, String>> filterList) {
        this.filterList = filterList;
    }

    public void setSelectedAvailableChitGroup(HashMap<String, String> selectedAvailableChitGroup) {
        this.selectedAvailableChitGroup = selectedAvailableChitGroup;
    }

    public void acceptJsonList(JSONArray jsonArray) {
    }

    public void setPersonalSettingsJson(JSONObject personalSettingsJson) {
        this.personalSettingsJson = personalSettingsJson;
    }

    /**
     * Changing the flag leaves sessionId, userId and loginMap as they were.
     */
    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public String getFromDate() {
        return fromDate;
    }

    public ArrayList<HashMap<String, String>> getFilterList() {
        return filterList;
    }

    public void acceptRank(int rank) {
    }

    public void setCreditActionCode(String creditActionCode) {
        this.creditActionCode = creditActionCode;
    }

    public void setPaymentModes(ArrayList<HashMap<String, String>> paymentModes) {
        this.paymentModes = paymentModes;
    }

    /**
     * Stores the caller's map itself, so later changes by the caller show up through getLoginMap.
     */
    public void setLoginMap(HashMap<String, String> loginMap) {
        this.loginMap = loginMap;
    }

    public void setPricesJson(JSONArray pricesJson) {
        this.pricesJson = pricesJson;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public ArrayList<HashMap<String, String>> getStockTransferMemberMaps() {
        return stockTransferMemberMaps;
    }

    public ArrayList<HashMap<String, String>> getPaymentModes() {
        return paymentModes;
    }

    public void acceptLimit(int limit) {
    }

    public void setSelectedServiceTitle(String selectedServiceTitle) {
        this.selectedServiceTitle = selectedServiceTitle;
    }

    public void setAddMemberTypes(ArrayList<HashMap<String, String>> addMemberTypes) {
        this.addMemberTypes = addMemberTypes;
    }

    public void setPackageDetails(HashMap<String, String> packageDetails) {
        this.packageDetails = packageDetails;
    }

    public void setComplaintsJson(JSONArray complaintsJson) {
        this.complaintsJson = complaintsJson;
    }

    public JSONArray getSmsJson() {
        return smsJson;
    }

    public ArrayList<HashMap<String, String>> getAddMemberTypes() {
        return addMemberTypes;
    }

    /**
     * No range check: zero, negative or large counts are stored unchanged.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void acceptMessage(String s) {
    }

    public void setImtBeneficiaries(ArrayList<com.telvelin.model.UserProfile> imtBeneficiaries) {
        this.imtBeneficiaries = imtBeneficiaries;
    }

    public void setSelectedChitGroup(HashMap<String, String> selectedChitGroup) {
        this.selectedChitGroup = selectedChitGroup;
    }

    public void setSidebarJson(JSONArray sidebarJson) {
        this.sidebarJson = sidebarJson;
    }

    public JSONArray getMicroJson() {
        return microJson;
    }

    public String getSelectedServiceTitle() {
        return selectedServiceTitle;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    /**
     * busFilters started as an empty list; passing null here replaces it with null.
     */
    public void setBusFilters(ArrayList<com.telvelin.Bus.model.BusBookingDetails> busFilters) {
        this.busFilters = busFilters;
    }

    public void setDistributorJson(JSONArray distributorJson) {
        this.distributorJson = distributorJson;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setBusBoardings(ArrayList<com.telvelin.Bus.model.BusBoardingInfo> busBoardings) {
        this.busBoardings = busBoardings;
    }

    public void acceptHistoryJson(JSONArray jsonArray) {
    }

    public String getToDate() {
        return toDate;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setAutoPaymentStatus(String autoPaymentStatus) {
        this.autoPaymentStatus = autoPaymentStatus;
    }

    public void acceptBusFilters(ArrayList<com.telvelin.Bus.model.BusBookingDetails> busFilters) {
    }

    public void setHistoryJson(JSONArray historyJson) {
        this.historyJson = historyJson;
    }

    public ArrayList<OrderRecord> getAepsBankList() {
        return aepsBankList;
    }

    public String getAutoPaymentStatus() {
        return autoPaymentStatus;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setPaymentTypeRows(ArrayList<HashMap<String, String>> paymentTypeRows) {
        this.paymentTypeRows = paymentTypeRows;
    }

    public void setHolidaysJson(JSONArray holidaysJson) {
        this.holidaysJson = holidaysJson;
    }

    public String getServiceOpCode() {
        return serviceOpCode;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    /**
     * tags started as an empty list; setTags(null) makes getTags return null.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setMasterJson(JSONArray masterJson) {
        this.masterJson = masterJson;
    }

    public ArrayList<HashMap<String, String>> getCustomerOperatorRows() {
        return customerOperatorRows;
    }

    public ArrayList<com.telvelin.model.UserProfile> getImtBeneficiaries() {
        return imtBeneficiaries;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setChitList(ArrayList<com.telvelin.chit.ChitGroup> chitList) {
        this.chitList = chitList;
    }

    public void setSmsJson(JSONArray smsJson) {
        this.smsJson = smsJson;
    }

    public String getFlightOrderId() {
        return flightOrderId;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPackageAirportRows(ArrayList<HashMap<String, String>> packageAirportRows) {
        this.packageAirportRows = packageAirportRows;
    }

    public void setMicroJson(JSONArray microJson) {
        this.microJson = microJson;
    }

    public ArrayList<HashMap<String, String>> getRouteRows() {
        return routeRows;
    }

    public ArrayList<com.telvelin.Bus.model.BusBookingDetails> getBusFilters() {
        return busFilters;
    }

    /**
     * Stored separately from the value set by setReference.
     */
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setAvailableChitGroupRows(ArrayList<HashMap<String, String>> availableChitGroupRows) {
        this.availableChitGroupRows = availableChitGroupRows;
    }

    public void setListJson(JSONArray listJson) {
        this.listJson = listJson;
    }

    public HashMap<String, String> getPackageDetails() {
        return packageDetails;
    }

    public JSONObject getRootJson() {
        return rootJson;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void acceptTagList(ArrayList<String> tags) {
    }

    public void setDthRefreshJson(JSONArray dthRefreshJson) {
        this.dthRefreshJson = dthRefreshJson;
    }

    /**
     * Returns 0 if setRetryCount was never called.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public ArrayList<com.telvelin.Bus.model.BusBoardingInfo> getBusBoardings() {
        return busBoardings;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void acceptBusFilterList(ArrayList<com.telvelin.Bus.model.BusBookingDetails> busFilters) {
    }

    public void setTransactionsJson(JSONArray transactionsJson) {
        this.transactionsJson = transactionsJson;
    }

    public ArrayList<OrderRecord> getStockTransferParents() {
        return stockTransferParents;
    }

    public ArrayList<HashMap<String, String>> getPaymentTypeRows() {
        return paymentTypeRows;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBusDroppingPoints(ArrayList<com.telvelin.Bus.model.BusBoardingInfo> busDroppingPoints) {
        this.busDroppingPoints = busDroppingPoints;
    }

    public void setErrorsJson(JSONArray errorsJson) {
        this.errorsJson = errorsJson;
    }

    public ArrayList<OrderRecord> getStockTransferMembers() {
        return stockTransferMembers;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setPayerEmail(String payerEmail) {
        this.payerEmail = payerEmail;
    }

    public void setFlightBookings(ArrayList<com.telvelin.model2.Contact> flightBookings) {
        this.flightBookings = flightBookings;
    }

    public void setMemberDetailsJson(JSONArray memberDetailsJson) {
        this.memberDetailsJson = memberDetailsJson;
    }

    public ArrayList<com.telvelin.model2.Margin> getMarginList() {
        return marginList;
    }

    public ArrayList<com.telvelin.chit.ChitGroup> getChitList() {
        return chitList;
    }

    public void setFlightTraceId(String flightTraceId) {
        this.flightTraceId = flightTraceId;
    }

    public void acceptFlightFilters(ArrayList<com.telvelin.Flight.model.CityAirportInfo> filters) {
    }

    public void setWalletJson(JSONArray walletJson) {
        this.walletJson = walletJson;
    }

    public JSONObject getPersonalSettingsJson() {
        return personalSettingsJson;
    }

    public HashMap<String, String> getSelectedAvailableChitGroup() {
        return selectedAvailableChitGroup;
    }

    public void acceptCityText(String s) {
    }

    /**
     * Replaces the list getFlightResults returns; the old list is not cleared, so holders of it
     * still see the earlier results.
     */
    public void setFlightResults(ArrayList<com.telvelin.Flight.model.FlightItinerary> flightResults) {
        this.flightResults = flightResults;
    }

    public String getHasPersonalSettings() {
        return hasPersonalSettings;
    }

    public ArrayList<HashMap<String, String>> getPackageAirportRows() {
        return packageAirportRows;
    }

    public void setFlightDestinationCode(String flightDestinationCode) {
        this.flightDestinationCode = flightDestinationCode;
    }

    /**
     * Behaves like setFlightResults for the separate return-flight list.
     */
    public void setReturnFlights(ArrayList<com.telvelin.Flight.model.FlightItinerary> returnFlights) {
        this.returnFlights = returnFlights;
    }

    public String getPgId() {
        return pgId;
    }

    public ArrayList<HashMap<String, String>> getAvailableChitGroupRows() {
        return availableChitGroupRows;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public void setCircleList(ArrayList<com.telvelin.model2.CircleInfo> circleList) {
        this.circleList = circleList;
    }

    public ArrayList<AddressRecord> getTokenList() {
        return tokenList;
    }

    public JSONArray getPricesJson() {
        return pricesJson;
    }

    public void setAddMemberLimit(String addMemberLimit) {
        this.addMemberLimit = addMemberLimit;
    }

    public void setLapuStatusTypes(ArrayList<HashMap<String, String>> lapuStatusTypes) {
        this.lapuStatusTypes = lapuStatusTypes;
    }

    public String getRoleName() {
        return roleName;
    }

    public JSONArray getComplaintsJson() {
        return complaintsJson;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public void setSeatMaps(ArrayList<HashMap<String, String>> seatMaps) {
        this.seatMaps = seatMaps;
    }

    public ArrayList<HashMap<String, String>> getWalletRows() {
        return walletRows;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setStockTransferMemberMaps(ArrayList<HashMap<String, String>> stockTransferMemberMaps) {
        this.stockTransferMemberMaps = stockTransferMemberMaps;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setMarginStatus(String marginStatus) {
        this.marginStatus = marginStatus;
    }

    /**
     * Writes the package-visible field that classes in com.telvelin may also assign directly.
     */
    public void setAepsBankList(ArrayList<OrderRecord> aepsBankList) {
        this.aepsBankList = aepsBankList;
    }

    public ArrayList<HashMap<String, String>> getChitGroupRows() {
        return chitGroupRows;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setMarginId(String marginId) {
        this.marginId = marginId;
    }

    public void setCustomerOperatorRows(ArrayList<HashMap<String, String>> customerOperatorRows) {
        this.customerOperatorRows = customerOperatorRows;
    }

    public ArrayList<HashMap<String, String>> getOperatorRows() {
        return operatorRows;
    }

    public void setOperatorRows(ArrayList<HashMap<String, String>> operatorRows) {
        this.operatorRows = operatorRows;
    }

    public HashMap<String, String> getSelectedChitGroup() {
        return selectedChitGroup;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public void setRouteRows(ArrayList<HashMap<String, String>> routeRows) {
        this.routeRows = routeRows;
    }

    public String getFlightSourceCode() {
        return flightSourceCode;
    }

    /** The last location found at sign-in, as strings; null until then. */
    private String latitude;
    private String longitude;
    /** Which picture the next image pick is for (2: the business logo). */
    private int uploadMode;

    /**
     * Returns null until setLatitude is called; the value is kept as text and not parsed here.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns 0, the int default, before any setUploadMode call.
     */
    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    /** The remitter of a money transfer: id, mobile and name from the remitter search, the provider key used with them. */
    private String remitterId;
    private String remitterMobile;
    private String remitterName;
    private String providerKey;
    private String kycId;
    /**
     * The document list is stored by reference through setDocumentList, so later changes to the
     * caller's list show here.
     */
    private ArrayList<String> documentList;

    /**
     * The remitter values are set one at a time, so each one a new remitter search does not set
     * keeps the previous remitter's value.
     */
    public String getRemitterId() {
        return remitterId;
    }

    public void setRemitterId(String remitterId) {
        this.remitterId = remitterId;
    }

    public String getRemitterMobile() {
        return remitterMobile;
    }

    public void setRemitterMobile(String remitterMobile) {
        this.remitterMobile = remitterMobile;
    }

    public String getRemitterName() {
        return remitterName;
    }

    public void setRemitterName(String remitterName) {
        this.remitterName = remitterName;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    /**
     * Stores the id as given; nothing here ties it to the remitter fields.
     */
    public void setKycId(String kycId) {
        this.kycId = kycId;
    }

    public void setDocumentList(ArrayList<String> documentList) {
        this.documentList = documentList;
    }

    /** The remitter search's "get_name" flag (whether a beneficiary's name can be fetched). */
    private String getName;

    /**
     * Stores the flag text unchanged; the field is a String named getName, not an accessor method.
     */
    public void setGetName(String getName) {
        this.getName = getName;
    }
}

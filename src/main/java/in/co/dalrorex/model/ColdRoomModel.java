/*
 * Holds one cold-room record as a flat set of public fields, nearly all Strings, with a getter and
 * setter for each field and a toString that lists them all. Nothing here validates, parses or
 * links values: setting strMin does not touch strMinMax, and strSideName, str_side, strSides and
 * strSideId are four separate slots. Every field is public, so callers can go through the
 * accessors or reach the fields directly, and both paths share the same storage. No constructor is
 * declared, so a new instance starts with every String null, the three int image fields at 0 and
 * isSelected false, and whoever builds it must fill the fields a given screen reads.
 */
package in.co.dalrorex.model;

/**
 * Declares no constructor, equals or hashCode. Instances come from the implicit no-argument
 * constructor and are compared by identity, so two objects with identical field values are still
 * unequal under equals and count as distinct keys in a HashSet.
 */
public class ColdRoomModel
{
    /**
     * strRoomName, strRoomNameOnly and strColdRommName are independent fields. Writing one leaves
     * the others as they were, so code that shows a room name must read the same field the
     * producer filled.
     */
    public String strRoomName;

    public String strRoomNameOnly;
    public String strAmoniaSensorStatus;
    public String strHumiditySensorStatus;
    /**
     * Value and unit are kept as two Strings side by side and nothing joins them; to show a value
     * of "65" with a unit of "%", the caller must concatenate the two itself.
     */
    public String strSensorHumidityValue, strSensorHumidityUnit;
    /**
     * Same split as the humidity pair: getStrSensorAmoniaValue and getStrSensorAmoniaUnit return
     * the two halves separately, and either can be null while the other is set.
     */
    public String strSensorAmoniaValue, strSensorAmoniaUnit;

    /**
     * Stored as text, not int, and this class never parses it, so a caller that sums or compares
     * counts must convert it and handle null or non-numeric content.
     */
    public String strTotalCount;
    public String strInputIconId;
    public String strInputStatus;
    /**
     * strNotConnect, strNotAvailable and strOffline are three separate status strings. Nothing
     * here keeps them mutually exclusive, so more than one can be non-null at once.
     */
    public String strNotConnect;
    public String strNotAvailable;
    public String strOffline;
    public String alertStatus;

    /**
     * Stored as a String, whereas the three imgImage fields further down are ints; code that moves
     * a value between them has to convert it.
     */
    public String sensorIconId;
    public String sensorStatus;

    public String strSideName;
    public String strColdRommName;
    public String strWithinRange;
    public String strColdRoomId;
    public String strSideId;
    /**
     * strMinMax is stored apart from strMin and strMax. Setting strMin to "2" and strMax to "8"
     * leaves strMinMax null until it is set separately, so the three can disagree.
     */
    public String strMinMax;
    public String strMin;
    public String strMax;
    public String strNoColdrooms;

    public String strInRangeDuration;
    /**
     * The only boolean field, and it starts false. Its getter is isSelected() and its setter
     * setSelected(boolean); a method sharing the field's name compiles because Java keeps fields
     * and methods in separate namespaces.
     */
    public boolean isSelected;

    /**
     * Typed as String like most fields; any structure in its content is neither built nor read by
     * this class.
     */
    public String strColdRoomObject;

    public String strrangeProgress;
    public String strcoldroomcaption;

    /**
     * The seven strPerform fields form one group. Counts, durations and progress are all Strings,
     * so any text is accepted, and sorting or arithmetic on them has to parse first.
     */
    public String strPerformCommodityName;
    public String strPerformSensorType;
    public String strPerformSensorName;
    public String strPerformEventCount;
    public String strPerformMaxOccurance;
    public String strPerformEventDuration;
    public String strPerformProgress;

    public String strBelowRange;
    public String strAboveRange;
    /**
     * Coordinates are Strings with no range or format check, so a value such as "91.5" or an empty
     * string is stored exactly as given.
     */
    public String strLatitude;
    public String strLongitude;
    public String strLocation;
    public String strNotificationDateTime;
    public String notification;

    /**
     * str_side sits beside strSideName, strSideId and strSides, which is declared further down.
     * All four are separate, and writing one never changes another.
     */
    public String str_side;
    public String strCommodityTemperature;
    public String strCommodityDate;
    public String strCommodityTime;
    public String strColdRoomIndex;
    public String strId;
    public String strColor;
    public String strCommodityName;
    public String strCommodityTemperatureMinMax;

    /**
     * strSensorHumidity, strSensorTemperature and strSensorAmonia are separate from the Value and
     * Unit fields above; filling one set leaves the other null.
     */
    public String strCommodityImage;
    public String strSensorHumidity;
    public String strSensorTemperature;
    public String strSensorAmonia;
    /**
     * These three ints and isSelected are the only non-String fields. When unset they read 0, and
     * toString prints them without quotes, for example imgImageHumidity=0.
     */
    public int imgImageHumidity, imgImageTemperature, imgImageAmonia;
    /**
     * Four status strings declared on one line. Each has a matching Image String field below, and
     * setting a status does not update its image field.
     */
    public String strDoorStatus, strCompressorOneStatus, strCompressorTwoStatus, strEventStatus;

    public String strDoorStatusImage;
    public String strCompressorOneStatusImage;
    public String strCompressorTwoStatusImage;
    public String strEventStatusImage;

    public String getStr_side() {
        return str_side;
    }

    /**
     * Like every setter in the class, this stores the reference as given, with no null check,
     * trimming or format check, and returns nothing.
     */
    public void setStr_side(String str_side) {
        this.str_side = str_side;
    }

    public String getStrCommodityTemperature() {
        return strCommodityTemperature;
    }

    public void setStrCommodityTemperature(String strCommodityTemperature) {
        this.strCommodityTemperature = strCommodityTemperature;
    }

    public String getStrCommodityDate() {
        return strCommodityDate;
    }

    public void setStrCommodityDate(String strCommodityDate) {
        this.strCommodityDate = strCommodityDate;
    }

    public String getStrCommodityName() {
        return strCommodityName;
    }

    public void setStrCommodityName(String strCommodityName) {
        this.strCommodityName = strCommodityName;
    }

    public String getStrCommodityTemperatureMinMax() {
        return strCommodityTemperatureMinMax;
    }

    public void setStrCommodityTemperatureMinMax(String strCommodityTemperatureMinMax) {
        this.strCommodityTemperatureMinMax = strCommodityTemperatureMinMax;
    }

    public String getStrCommodityImage() {
        return strCommodityImage;
    }

    public void setStrCommodityImage(String strCommodityImage) {
        this.strCommodityImage = strCommodityImage;
    }

    public String getStrSensorHumidity() {
        return strSensorHumidity;
    }

    public void setStrSensorHumidity(String strSensorHumidity) {
        this.strSensorHumidity = strSensorHumidity;
    }

    public String getStrSensorTemperature() {
        return strSensorTemperature;
    }

    public void setStrSensorTemperature(String strSensorTemperature) {
        this.strSensorTemperature = strSensorTemperature;
    }

    public String getStrSensorAmonia() {
        return strSensorAmonia;
    }

    public void setStrSensorAmonia(String strSensorAmonia) {
        this.strSensorAmonia = strSensorAmonia;
    }

    public String getStrDoorStatus() {
        return strDoorStatus;
    }

    public void setStrDoorStatus(String strDoorStatus) {
        this.strDoorStatus = strDoorStatus;
    }

    public String getStrCompressorOneStatus() {
        return strCompressorOneStatus;
    }

    public void setStrCompressorOneStatus(String strCompressorOneStatus) {
        this.strCompressorOneStatus = strCompressorOneStatus;
    }

    public String getStrCompressorTwoStatus() {
        return strCompressorTwoStatus;
    }

    public void setStrCompressorTwoStatus(String strCompressorTwoStatus) {
        this.strCompressorTwoStatus = strCompressorTwoStatus;
    }

    public String getStrEventStatus() {
        return strEventStatus;
    }

    public void setStrEventStatus(String strEventStatus) {
        this.strEventStatus = strEventStatus;
    }

    public String getStrDoorStatusImage() {
        return strDoorStatusImage;
    }

    public void setStrDoorStatusImage(String strDoorStatusImage) {
        this.strDoorStatusImage = strDoorStatusImage;
    }

    public String getStrCompressorOneStatusImage() {
        return strCompressorOneStatusImage;
    }

    public void setStrCompressorOneStatusImage(String strCompressorOneStatusImage) {
        this.strCompressorOneStatusImage = strCompressorOneStatusImage;
    }

    public String getStrCompressorTwoStatusImage() {
        return strCompressorTwoStatusImage;
    }

    public void setStrCompressorTwoStatusImage(String strCompressorTwoStatusImage) {
        this.strCompressorTwoStatusImage = strCompressorTwoStatusImage;
    }

    public String getStrEventStatusImage() {
        return strEventStatusImage;
    }

    public void setStrEventStatusImage(String strEventStatusImage) {
        this.strEventStatusImage = strEventStatusImage;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it is an ordinary public
     * instance field like them.
     */
    public String strSides;

    public String getStrSideName() {
        return strSideName;
    }

    public void setStrSideName(String strSideName) {
        this.strSideName = strSideName;
    }

    public String getStrColdRommName() {
        return strColdRommName;
    }

    public void setStrColdRommName(String strColdRommName) {
        this.strColdRommName = strColdRommName;
    }

    public String getStrWithinRange() {
        return strWithinRange;
    }

    public void setStrWithinRange(String strWithinRange) {
        this.strWithinRange = strWithinRange;
    }

    public String getStrBelowRange() {
        return strBelowRange;
    }

    public void setStrBelowRange(String strBelowRange) {
        this.strBelowRange = strBelowRange;
    }

    public String getStrAboveRange() {
        return strAboveRange;
    }

    public void setStrAboveRange(String strAboveRange) {
        this.strAboveRange = strAboveRange;
    }

    public String getStrRoomName() {
        return strRoomName;
    }

    public void setStrRoomName(String strRoomName) {
        this.strRoomName = strRoomName;
    }

    /**
     * Builds one line that names every field with its value. The order follows the field
     * declarations, except strSides, which comes last. String values are wrapped in single quotes;
     * the boolean and the ints are not.
     */
    @Override
    public String toString() {
        // Concatenation turns a null String into the text null, so an unset strRoomName prints as
        // strRoomName='null', the same as a field holding those four letters. A fresh instance
        // therefore prints as ColdRoomModel{strRoomName='null', ... isSelected=false ...
        // imgImageHumidity=0 ...}.
        return "ColdRoomModel{" +
                "strRoomName='" + strRoomName + '\'' +
                ", strRoomNameOnly='" + strRoomNameOnly + '\'' +
                ", strAmoniaSensorStatus='" + strAmoniaSensorStatus + '\'' +
                ", strHumiditySensorStatus='" + strHumiditySensorStatus + '\'' +
                ", strSensorHumidityValue='" + strSensorHumidityValue + '\'' +
                ", strSensorHumidityUnit='" + strSensorHumidityUnit + '\'' +
                ", strSensorAmoniaValue='" + strSensorAmoniaValue + '\'' +
                ", strSensorAmoniaUnit='" + strSensorAmoniaUnit + '\'' +
                ", strTotalCount='" + strTotalCount + '\'' +
                ", strInputIconId='" + strInputIconId + '\'' +
                ", strInputStatus='" + strInputStatus + '\'' +
                ", strNotConnect='" + strNotConnect + '\'' +
                ", strNotAvailable='" + strNotAvailable + '\'' +
                ", strOffline='" + strOffline + '\'' +
                ", alertStatus='" + alertStatus + '\'' +
                ", sensorIconId='" + sensorIconId + '\'' +
                ", sensorStatus='" + sensorStatus + '\'' +
                ", strSideName='" + strSideName + '\'' +
                ", strColdRommName='" + strColdRommName + '\'' +
                ", strWithinRange='" + strWithinRange + '\'' +
                ", strColdRoomId='" + strColdRoomId + '\'' +
                ", strSideId='" + strSideId + '\'' +
                ", strMinMax='" + strMinMax + '\'' +
                ", strMin='" + strMin + '\'' +
                ", strMax='" + strMax + '\'' +
                ", strNoColdrooms='" + strNoColdrooms + '\'' +
                ", strInRangeDuration='" + strInRangeDuration + '\'' +
                ", isSelected=" + isSelected +
                ", strColdRoomObject='" + strColdRoomObject + '\'' +
                ", strrangeProgress='" + strrangeProgress + '\'' +
                ", strcoldroomcaption='" + strcoldroomcaption + '\'' +
                ", strPerformCommodityName='" + strPerformCommodityName + '\'' +
                ", strPerformSensorType='" + strPerformSensorType + '\'' +
                ", strPerformSensorName='" + strPerformSensorName + '\'' +
                ", strPerformEventCount='" + strPerformEventCount + '\'' +
                ", strPerformMaxOccurance='" + strPerformMaxOccurance + '\'' +
                ", strPerformEventDuration='" + strPerformEventDuration + '\'' +
                ", strPerformProgress='" + strPerformProgress + '\'' +
                ", strBelowRange='" + strBelowRange + '\'' +
                ", strAboveRange='" + strAboveRange + '\'' +
                ", strLatitude='" + strLatitude + '\'' +
                ", strLongitude='" + strLongitude + '\'' +
                ", strLocation='" + strLocation + '\'' +
                ", strNotificationDateTime='" + strNotificationDateTime + '\'' +
                ", notification='" + notification + '\'' +
                ", str_side='" + str_side + '\'' +
                ", strCommodityTemperature='" + strCommodityTemperature + '\'' +
                ", strCommodityDate='" + strCommodityDate + '\'' +
                ", strCommodityTime='" + strCommodityTime + '\'' +
                ", strColdRoomIndex='" + strColdRoomIndex + '\'' +
                ", strId='" + strId + '\'' +
                ", strColor='" + strColor + '\'' +
                ", strCommodityName='" + strCommodityName + '\'' +
                ", strCommodityTemperatureMinMax='" + strCommodityTemperatureMinMax + '\'' +
                ", strCommodityImage='" + strCommodityImage + '\'' +
                ", strSensorHumidity='" + strSensorHumidity + '\'' +
                ", strSensorTemperature='" + strSensorTemperature + '\'' +
                ", strSensorAmonia='" + strSensorAmonia + '\'' +
                ", imgImageHumidity=" + imgImageHumidity +
                ", imgImageTemperature=" + imgImageTemperature +
                ", imgImageAmonia=" + imgImageAmonia +
                ", strDoorStatus='" + strDoorStatus + '\'' +
                ", strCompressorOneStatus='" + strCompressorOneStatus + '\'' +
                ", strCompressorTwoStatus='" + strCompressorTwoStatus + '\'' +
                ", strEventStatus='" + strEventStatus + '\'' +
                ", strDoorStatusImage='" + strDoorStatusImage + '\'' +
                ", strCompressorOneStatusImage='" + strCompressorOneStatusImage + '\'' +
                ", strCompressorTwoStatusImage='" + strCompressorTwoStatusImage + '\'' +
                ", strEventStatusImage='" + strEventStatusImage + '\'' +
                ", strSides='" + strSides + '\'' +
                '}';
    }

    public String getStrSides() {
        return strSides;
    }

    public void setStrSides(String strSides) {
        this.strSides = strSides;
    }

    /**
     * Returns the raw int as stored. It is 0 when never set, because int fields default to 0
     * rather than null, so 0 cannot be told apart from an explicit set to 0.
     */
    public int getImgImageHumidity() {
        return imgImageHumidity;
    }

    public void setImgImageHumidity(int imgImageHumidity) {
        this.imgImageHumidity = imgImageHumidity;
    }

    public int getImgImageTemperature() {
        return imgImageTemperature;
    }

    public void setImgImageTemperature(int imgImageTemperature) {
        this.imgImageTemperature = imgImageTemperature;
    }

    public int getImgImageAmonia() {
        return imgImageAmonia;
    }

    public void setImgImageAmonia(int imgImageAmonia) {
        this.imgImageAmonia = imgImageAmonia;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrColor() {
        return strColor;
    }

    public void setStrColor(String strColor) {
        this.strColor = strColor;
    }

    /**
     * The time is stored apart from strCommodityDate, and nothing combines or checks the two, so a
     * record can carry one without the other.
     */
    public String getStrCommodityTime() {
        return strCommodityTime;
    }

    public void setStrCommodityTime(String strCommodityTime) {
        this.strCommodityTime = strCommodityTime;
    }

    public String getStrColdRoomIndex() {
        return strColdRoomIndex;
    }

    public void setStrColdRoomIndex(String strColdRoomIndex) {
        this.strColdRoomIndex = strColdRoomIndex;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public String getStrLongitude() {
        return strLongitude;
    }

    public void setStrLongitude(String strLongitude) {
        this.strLongitude = strLongitude;
    }

    public String getStrLatitude() {
        return strLatitude;
    }

    public void setStrLatitude(String strLatitude) {
        this.strLatitude = strLatitude;
    }

    /**
     * Date and time arrive together as one String with no enforced format; parsing, and handling
     * null, is left to whoever reads it.
     */
    public String getStrNotificationDateTime() {
        return strNotificationDateTime;
    }

    public void setStrNotificationDateTime(String strNotificationDateTime) {
        this.strNotificationDateTime = strNotificationDateTime;
    }

    /**
     * The id is kept as a String, so leading zeros and non-numeric ids pass through unchanged.
     * Comparing two ids needs equals rather than ==, because separate String objects with the same
     * text are not identical references.
     */
    public String getStrColdRoomId() {
        return strColdRoomId;
    }

    public void setStrColdRoomId(String strColdRoomId) {
        this.strColdRoomId = strColdRoomId;
    }

    public String getStrPerformProgress() {
        return strPerformProgress;
    }

    public void setStrPerformProgress(String strPerformProgress) {
        this.strPerformProgress = strPerformProgress;
    }

    public String getStrPerformEventDuration() {
        return strPerformEventDuration;
    }

    public void setStrPerformEventDuration(String strPerformEventDuration) {
        this.strPerformEventDuration = strPerformEventDuration;
    }

    public String getStrPerformMaxOccurance() {
        return strPerformMaxOccurance;
    }

    public void setStrPerformMaxOccurance(String strPerformMaxOccurance) {
        this.strPerformMaxOccurance = strPerformMaxOccurance;
    }

    public String getStrPerformEventCount() {
        return strPerformEventCount;
    }

    public void setStrPerformEventCount(String strPerformEventCount) {
        this.strPerformEventCount = strPerformEventCount;
    }

    public String getStrPerformSensorName() {
        return strPerformSensorName;
    }

    public void setStrPerformSensorName(String strPerformSensorName) {
        this.strPerformSensorName = strPerformSensorName;
    }

    public String getStrPerformSensorType() {
        return strPerformSensorType;
    }

    public void setStrPerformSensorType(String strPerformSensorType) {
        this.strPerformSensorType = strPerformSensorType;
    }

    public String getStrPerformCommodityName() {
        return strPerformCommodityName;
    }

    public void setStrPerformCommodityName(String strPerformCommodityName) {
        this.strPerformCommodityName = strPerformCommodityName;
    }

    public String getStrSideId() {
        return strSideId;
    }

    public void setStrSideId(String strSideId) {
        this.strSideId = strSideId;
    }

    public String getStrrangeProgress() {
        return strrangeProgress;
    }

    public void setStrrangeProgress(String strrangeProgress) {
        this.strrangeProgress = strrangeProgress;
    }

    public String getStrMinMax() {
        return strMinMax;
    }

    public void setStrMinMax(String strMinMax) {
        this.strMinMax = strMinMax;
    }

    public String getStrcoldroomcaption() {
        return strcoldroomcaption;
    }

    public void setStrcoldroomcaption(String strcoldroomcaption) {
        this.strcoldroomcaption = strcoldroomcaption;
    }

    public String getStrNoColdrooms() {
        return strNoColdrooms;
    }

    public void setStrNoColdrooms(String strNoColdrooms) {
        this.strNoColdrooms = strNoColdrooms;
    }

    public String getStrColdRoomObject() {
        return strColdRoomObject;
    }

    public void setStrColdRoomObject(String strColdRoomObject) {
        this.strColdRoomObject = strColdRoomObject;
    }

    public String getStrInRangeDuration() {
        return strInRangeDuration;
    }

    public void setStrInRangeDuration(String strInRangeDuration) {
        this.strInRangeDuration = strInRangeDuration;
    }

    /**
     * Reads the field of the same name; it returns false until setSelected(true) is called or the
     * public field is assigned directly.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Assigns without this. because the parameter is named selected rather than isSelected, so it
     * does not hide the field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStrMax() {
        return strMax;
    }

    public void setStrMax(String strMax) {
        this.strMax = strMax;
    }

    /**
     * strMin and strMax come back as text. Comparing "10" with "9" as Strings puts "10" first, by
     * character order, so numeric range checks must parse both values before comparing.
     */
    public String getStrMin() {
        return strMin;
    }

    public void setStrMin(String strMin) {
        this.strMin = strMin;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getSensorIconId() {
        return sensorIconId;
    }

    public void setSensorIconId(String sensorIconId) {
        this.sensorIconId = sensorIconId;
    }

    public String getSensorStatus() {
        return sensorStatus;
    }

    public void setSensorStatus(String sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    public String getStrOffline() {
        return strOffline;
    }

    public void setStrOffline(String strOffline) {
        this.strOffline = strOffline;
    }

    public String getStrNotAvailable() {
        return strNotAvailable;
    }

    public void setStrNotAvailable(String strNotAvailable) {
        this.strNotAvailable = strNotAvailable;
    }

    public String getStrNotConnect() {
        return strNotConnect;
    }

    public void setStrNotConnect(String strNotConnect) {
        this.strNotConnect = strNotConnect;
    }

    public String getStrInputStatus() {
        return strInputStatus;
    }

    public void setStrInputStatus(String strInputStatus) {
        this.strInputStatus = strInputStatus;
    }

    public String getStrInputIconId() {
        return strInputIconId;
    }

    public void setStrInputIconId(String strInputIconId) {
        this.strInputIconId = strInputIconId;
    }

    /**
     * Returns the stored text, possibly null. A caller converting it with Integer.parseInt gets a
     * NumberFormatException for null, an empty string or non-digit content.
     */
    public String getStrTotalCount() {
        return strTotalCount;
    }

    public void setStrTotalCount(String strTotalCount) {
        this.strTotalCount = strTotalCount;
    }

    public String getStrSensorAmoniaValue() {
        return strSensorAmoniaValue;
    }

    public void setStrSensorAmoniaValue(String strSensorAmoniaValue) {
        this.strSensorAmoniaValue = strSensorAmoniaValue;
    }

    public String getStrSensorAmoniaUnit() {
        return strSensorAmoniaUnit;
    }

    public void setStrSensorAmoniaUnit(String strSensorAmoniaUnit) {
        this.strSensorAmoniaUnit = strSensorAmoniaUnit;
    }

    public String getStrSensorHumidityValue() {
        return strSensorHumidityValue;
    }

    public void setStrSensorHumidityValue(String strSensorHumidityValue) {
        this.strSensorHumidityValue = strSensorHumidityValue;
    }

    public String getStrSensorHumidityUnit() {
        return strSensorHumidityUnit;
    }

    public void setStrSensorHumidityUnit(String strSensorHumidityUnit) {
        this.strSensorHumidityUnit = strSensorHumidityUnit;
    }

    public String getStrAmoniaSensorStatus() {
        return strAmoniaSensorStatus;
    }

    public void setStrAmoniaSensorStatus(String strAmoniaSensorStatus) {
        this.strAmoniaSensorStatus = strAmoniaSensorStatus;
    }

    public String getStrHumiditySensorStatus() {
        return strHumiditySensorStatus;
    }

    public void setStrHumiditySensorStatus(String strHumiditySensorStatus) {
        this.strHumiditySensorStatus = strHumiditySensorStatus;
    }

    /**
     * Last accessor pair. It reads and writes strRoomNameOnly only and leaves strRoomName and
     * strColdRommName untouched.
     */
    public String getStrRoomNameOnly() {
        return strRoomNameOnly;
    }

    public void setStrRoomNameOnly(String strRoomNameOnly) {
        this.strRoomNameOnly = strRoomNameOnly;
    }
}

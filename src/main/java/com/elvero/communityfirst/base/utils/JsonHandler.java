package com.elvero.communityfirst.base.utils;

import android.util.Log;

import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.common.DataObjects.Chapter;
import com.elvero.communityfirst.base.common.DataObjects.ComponentType;
import com.elvero.communityfirst.base.common.DataObjects.ContainerSubLearningPathComponentData;
import com.elvero.communityfirst.base.common.DataObjects.Course;
import com.elvero.communityfirst.base.common.DataObjects.DashboardTasks;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.common.DataObjects.LearningPathComponent;
import com.elvero.communityfirst.base.common.DataObjects.TabData;
import com.elvero.communityfirst.base.common.IComponentData;
import com.elvero.communityfirst.base.info.Info;
import com.elvero.communityfirst.base.info.InfoPageResponseData;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.Contracts.GetObjectResponse;
import com.elvero.communityfirst.base.networking.Contracts.LoginInfoData;
import com.elvero.communityfirst.base.networking.Contracts.LoginResponse;
import com.elvero.communityfirst.base.networking.exceptions.MobiException;
import com.elvero.communityfirst.base.networking.exceptions.UpdateRequiredException;
import com.elvero.communityfirst.base.quiz.GameQuizResponseData;
import com.elvero.communityfirst.base.quiz.Quiz;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.TriviaAnswer;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.TriviaMultiChoiceQuestion;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.TriviaQuestionData;
import com.elvero.communityfirst.base.views.popup.GenericPopupMessage;
import com.elvero.communityfirst.base.views.popup.OneButtonPopupMessage;
import com.elvero.communityfirst.base.views.popup.PopupButtonContent;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Parsing of any external JSON objects.
 *
 */
public class JsonHandler {

    public static final String TAG = "JsonHandler";

    /**
     * The different kids of lessons that can be parsed
     */
    public enum LessonType{
        lessonNone,
        quiz,
        page
    }

    /**
     * Used to save connections between availability states as string
        to their corresponding {@link Availablity.State}
     */
    private static final Dictionary<String,Availablity.State>
            AVAILABILITY_STATES = new Hashtable<String,Availablity.State>();

    /**
     * Keys are matched exactly, including case. An unknown state string makes get return null, and
     * that null becomes the object's availability.
     */
    static
    {
        AVAILABILITY_STATES.put("available", Availablity.State.Available);
        AVAILABILITY_STATES.put("unavailable", Availablity.State.Unavailable);
        AVAILABILITY_STATES.put("complete", Availablity.State.Completed);
    }

    /**
     * Used to save connections between app_builder components type as string
     to their corresponding {@link ComponentType.Type}
     */
    private static final Dictionary<String, ComponentType.Type>
            COMPONENTS_TYPES = new Hashtable<String,ComponentType.Type>();

    /**
     * Type strings not listed here make get return null, which ParseAppComponent maps to
     * Type.none.
     */
    static
    {
        COMPONENTS_TYPES.put("dashboard",ComponentType.Type.dashboard);
        COMPONENTS_TYPES.put("chat",ComponentType.Type.chat);
        COMPONENTS_TYPES.put("container",ComponentType.Type.container);
        COMPONENTS_TYPES.put("LearningPath", ComponentType.Type.LearningPath);
    }

    /**
     * Creates a {@link Dataunit} out of the given JSON object, with
        the given index (of this specific object from the total given number).
     * @param json JSON object to create the object from
     * @param size Total number of objects in the tab this current object
         is being created for
     * @param index Index of this object from the total given number
     */
    public static Dataunit ParseLessonContentFromJson(JSONObject json, int size, int index) throws JSONException {
        // valueOf is case-sensitive and throws IllegalArgumentException, not JSONException, for
        // names outside the enum. "lessonNone" reaches default and returns null.
        LessonType type = LessonType.valueOf(json.getString("type"));
        switch(type)
        {
            case quiz:
                return new Quiz(json.getString("id"),
                        json.getString("name"),
                        AVAILABILITY_STATES.get(json.getString("state")),
                        index);
            case page:
                return new Info(json.getString("id"),
                        json.getString("name"),
                        AVAILABILITY_STATES.get(json.getString("state")),
                        index);
            default:
                return null;
        }
    }

    public static Chapter[] ParseCategories(JSONObject json) throws JSONException {
        Log.d(TAG, json.toString());
        JSONArray jsonArray = json.getJSONArray("categories");
        Chapter[] chapters = new Chapter[jsonArray.length()];
        for(int i=0;i<jsonArray.length();i++)
        {
            jsonArray.getJSONObject(i);

        }

        return chapters;
    }

    /**
     * Missing name, iconUrl or id default to "". A missing state means Unavailable, and an unknown
     * state means null. Without "subCategories" the chapter has no lessons.
     */
    public static Chapter Parsechapter(JSONObject json) throws JSONException {
        String name = "";
        String iconUrl = "";
        String id = "";
        JSONArray jsonArray = null;
        String stateStr = null;

        if (json.has("name"))
            name = json.getString("name");

        if (json.has("iconUrl"))
            iconUrl = json.getString("iconUrl");

        if (json.has("id"))
            id = json.getString("id");

        if (json.has("subCategories"))
            jsonArray = json.getJSONArray("subCategories");

        if (json.has("state"))
            stateStr = json.getString("state");

        Chapter chapter = new Chapter(id, new ArrayList<Dataunit>(), name, iconUrl, stateStr != null ? AVAILABILITY_STATES.get(stateStr) : Availablity.State.Unavailable);

        if (jsonArray == null)
            return chapter;

        for(int i=0; i<jsonArray.length(); i++) {
            JSONObject lessonJson = jsonArray.getJSONObject(i);
            // The constructor receives the 1-based position i + 1. setIndex below then stores the
            // 0-based i.
            Dataunit data = JsonHandler.ParseLessonContentFromJson(lessonJson, jsonArray.length(), i + 1);
            // Null lessons are skipped, so list positions can differ from JSON positions, but each
            // index still follows the JSON array.
            if (data != null)
            {
                data.setIndex(i);
                chapter.GetLessons().add(data);
            }
        }

        return chapter;
    }

    /**
     * Converts the given JSON object into a {@link TriviaMultiChoiceQuestion} object
     * @param json JSONObject
            to convert
     */
    public static TriviaMultiChoiceQuestion ParseTriviaMultioChoiceQuestion(JSONObject json) throws JSONException
    {
        // "question", "answer" and "wrongAnswers" are required and throw JSONException if absent.
        // Only incorrectFeedback may be missing, in which case it stays null.
        TriviaQuestionData data = new TriviaQuestionData();
        data.SetFromJson(json.getJSONObject("question"));
        TriviaAnswer correctAnswer = ParseTriviaAnswer(json.getJSONObject("answer"));

        JSONArray wrongAnswersAry = json.getJSONArray("wrongAnswers");
        ArrayList<TriviaAnswer> wrongAnswers = new ArrayList<TriviaAnswer>();

        String incorrectFeedback = null;
        if (json.has("incorrectFeedback"))
            incorrectFeedback = json.getString("incorrectFeedback");
        for(int i=0; i<wrongAnswersAry.length(); i++) {
            // The list grows by one each step, so add(i, ...) appends in array order.
            wrongAnswers.add(i, ParseTriviaAnswer(wrongAnswersAry.getJSONObject(i)));
        }
        return TriviaMultiChoiceQuestion.newInstance(data, correctAnswer, wrongAnswers, incorrectFeedback);
    }

    /**
     * Converts the given JSON object into a {@link TriviaAnswer} object
     * @param json JSONObject
            to convert
     */
    public static TriviaAnswer ParseTriviaAnswer(JSONObject json) throws JSONException
    {
        // "id" is required. A missing text or fileurl becomes "" through optString.
        int id = json.getInt("id");
        String text = json.optString("text");
        String fileUrl = json.optString("fileurl");
        return new TriviaAnswer(text, fileUrl, id);
    }

    /**
     * Converts the given JSON object into a {@link LoginInfoData} object
     * @param json JSONObject
            to convert
     */
    public static LoginInfoData ParseLoginInfoRequest(JSONObject json) throws JSONException, MobiException {

        if (json != null)
            Log.d(TAG, "****** Response:" + json.toString());

        // The else belongs to the inner if: a 426 code throws UpdateRequiredException, and any
        // other failure throws with the server's "error" text. Success needs code 200 and message
        // "Success".
        if (!isRequestSucceed(json))
            if (getResponseCode(json) == ConnectionHandler.UPGRADE_APP_CODE)
                throw new UpdateRequiredException();
            else
                throw new JSONException(json.getString("error")); // Neither success nor update required

        return new LoginInfoData(json);
    }

    /**
     * Converts the given JSON object into a {@link LoginResponse} object
     * @param json JSONObject
            to convert
     */
    public static LoginResponse ParseLoginResponse(JSONObject json) throws JSONException, MobiException {

        if (json != null)
            Log.d(TAG, "****** Response:" + json.toString());

        // 0 means the code was missing or not an integer. Both 0 and 200 continue parsing.
        int code = getResponseCode(json);
        switch(code) {
            case ConnectionHandler.SUCCESS_CODE: // Success, regular request

                break;
            case ConnectionHandler.UPGRADE_APP_CODE: // Update needed
                throw new UpdateRequiredException();

            case 0: // No code given
                break;

            default:
                throw new JSONException(json.getString("error"));
        }

        LoginResponse response = new LoginResponse();
        response.setToken(json.optString("token"));
        response.setUserId(json.optString("userId"));
        response.setFullName(json.optString("fullname"));
        response.setLoginToken(json.optString("loginToken"));

        // Handle phone number
        JSONObject userInfo = json.optJSONObject("userInfo");
        if (userInfo != null)
            response.setUserPhoneNumber(userInfo.optString("phoneNumber"));

        // "appBuilder" and "settings" are required. The array keeps its full length, so slots from
        // "index" onward stay null when an entry parses to null.
        JSONArray comp = json.getJSONArray("appBuilder");
        TabData[] components = new TabData[comp.length()];
        int index = 0;
        for (int i = 0; i < comp.length(); i++)
        {
            JSONObject componentJson = comp.getJSONObject(i);
            TabData tabData = JsonHandler.ParseAppComponent(componentJson);
            if (tabData != null)
            {
                components[index] = tabData;
                index++;
            }
        }
        response.setAppComponents(components);

        Map<String, String> settings = new HashMap<String,String>();
        JSONObject settingsJson = json.getJSONObject("settings");
        Iterator<String> it = settingsJson.keys();
        while(it.hasNext())
        {
            String key = it.next();
            settings.put(key, settingsJson.getString(key));
        }

        response.setSettings(settings);

        // Handle popup messages
        List<GenericPopupMessage> messages = new ArrayList<GenericPopupMessage>();
        if (json.has("popupWindows")) {
            JSONArray array = json.getJSONArray("popupWindows");
            for (int i = 0; i < array.length(); i++)
                messages.add(JsonHandler.ParseMessage(array.getJSONObject(i)));
        }

        response.setMessages(messages);

        // Handle theme
        JSONObject themeObject = null;
        if (json.has("theme"))
            themeObject = json.getJSONObject("theme");

        // Handle company info:
        JSONObject companyObject = json.optJSONObject("companyInfo");
        String company_code = null;
        if (companyObject != null)
            company_code = companyObject.optString("companyCode");

        // optString returns "" when companyInfo lacks companyCode, so "" is written into the theme
        // in that case. Nothing is written when there is no theme or no companyInfo.
        if (company_code != null && themeObject != null)
            themeObject.put("company_code", company_code);

        response.setTheme(themeObject);

        // Add the user's type to the response object:
        String userType = json.optString("userType"); // Gets "" if userType is missing
        response.setUserType(userType);

        return response;
    }

    /**
     * Parses the given JSON (converts it into a {@link TabData} object.
     *  This isn't parsed as {@link IComponentData} since the returned
         object might be a none-tabData one.
     * @param json JSONObject
            to parse
     * @return A {@link TabData} object
     */
    public static TabData ParseAppComponent(JSONObject json) throws JSONException {

        TabData data = null;
        if (json == null)
            return data;

        IComponentData componentData = null;
        // The null fallback keeps missing keys as null rather than "".
        String name = json.optString("name",null);
        String type = null;
        String icon_url = json.optString("iconUrl", null);
        String componentLPid = json.optString("id", null);

        // Hashtable.get throws on a null key, so a missing type maps straight to none instead of
        // being looked up.
        if (json.optString("type", null) != null)
            type = json.getString("type");
        else
            type = null;

        ComponentType.Type typeEnum;
        if (type != null)
            typeEnum = COMPONENTS_TYPES.get(type);
        else
            typeEnum = ComponentType.Type.none;

        if (typeEnum == null) {
            typeEnum = ComponentType.Type.none;
        }

        // Dashboard and container both parse "data" as a dashboard array. Chat and none get null
        // component data, as does a dashboard or container without "data".
        switch(typeEnum)
        {
            case dashboard:
                if (json.has("data")) {
                    JSONArray dataAry = json.getJSONArray("data");
                    componentData = ParseDashboard(dataAry);
                }

                break;
            case container:
                if (json.has("data")) {
                    JSONArray dataAry = json.getJSONArray("data");
                    componentData = ParseDashboard(dataAry);
                }

                break;

            case LearningPath:
                // The whole component object is parsed as the learning path, at index 0.
                componentData = ParseLearningPath(json, 0);
                break;
        }

        data = new TabData( name, typeEnum, icon_url, componentData);

        return data;

    }

    /**
     * Converts the given JSON array into a {@link DashboardTasks} object.
     * @param json JSONArray to convert
     */
    public static IComponentData ParseDashboard(JSONArray json) throws JSONException {

        // Each entry must have "type". Entries other than "subLearningPath" leave a null slot at
        // their position.
        IComponentData[] components = new IComponentData[json.length()];
        for (int i = 0; i < json.length(); i++) {
            JSONObject componentJson = json.getJSONObject(i);
            if (componentJson.getString("type").equals("subLearningPath"))
                components[i] = ParseLearningPath(componentJson, i);
        }

        return new DashboardTasks(components);
    }

    /**
     * Converts the given JSON object into a {@link LearningPathComponent} object
         when its type is "LearningPath", or into a
         {@link ContainerSubLearningPathComponentData} object otherwise.
     * @param json The JSONObject to convert
     * @param index Index of this component in the given tab
     * @return A {@link IComponentData} object, or null if the JSON has no "data"
     */
    public static IComponentData ParseLearningPath(JSONObject json, int index) throws JSONException {

        String name = "";
        JSONObject iconJson = null;
        String mainIconUrl = null;
        JSONArray jsonArray = null;
        // Grey is used when the JSON gives no containerColor.
        String containerColor = "#9D9D9D";
        String componentLPid = null;
        String subcontainerType = null;

        if (json.has("name"))
            name = json.getString("name");

        // Add title icon if exists:
        if (json.has("icon"))
            iconJson = json.getJSONObject("icon");

        // Add main icon if exists:
        if (json.has("iconUrl"))
            mainIconUrl = json.getString("iconUrl");

        // Add subcontainers if exist:
        if (json.has("data"))
            jsonArray = json.getJSONArray("data");

        if (json.has("containerColor"))
            containerColor = json.getString("containerColor");

        if (json.has("lpid"))
            componentLPid = json.getString("lpid");

        if (json.has("type"))
            subcontainerType = json.getString("type");

        // Without "data" this returns null before the type is consulted.
        if (jsonArray == null)
            return null;

        Course[] courses = new Course[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++)
            courses[i] = ParseCourse(jsonArray.getJSONObject(i));

        if (subcontainerType.equals("LearningPath"))
            return new LearningPathComponent(componentLPid, courses, name, iconJson, mainIconUrl, containerColor);
        else
            return new ContainerSubLearningPathComponentData(componentLPid, courses, name, iconJson, mainIconUrl, containerColor);
    }

    /**
     * Converts the given JSON object into a {@link Course} object.
     * @param json The JSONObject to convert
     */
    public static Course ParseCourse(JSONObject json) throws JSONException {

        // Parse categories if exists
        JSONArray jsonArray = null;
        // Without "categories" the course gets null chapters, not an empty array.
        if (json.has("categories"))
            jsonArray = json.getJSONArray("categories");

        String name = "";
        if (json.has("name"))
            name = json.getString("name");

        String iconUrl = "";
        if (json.has("iconUrl"))
            iconUrl = json.getString("iconUrl");

        String id = "";
        if (json.has("id"))
            id = json.getString("id");

        if (jsonArray == null)
            return new Course(id, name, null, iconUrl);

        Chapter[] chapters = new Chapter[jsonArray.length()];
        for(int i = 0; i < jsonArray.length(); i++) {
            Chapter chapter = Parsechapter(jsonArray.getJSONObject(i));
            // Chapters are indexed by their 0-based position in the array.
            chapter.setIndex(i);
            chapters[i] = chapter;
        }

        return new Course(id, name, chapters, iconUrl);
    }

    /**
     * Checks if the given JSON object has the key "error"
     */
    public static boolean CheckIfError(JSONObject json)
    {
        return json.has("error");
    }

    /**
     * Returns false for null input. Success needs code 200 and a "message" equal to "Success"
     * ignoring case. A missing message leaves it null and gives false.
     */
    public static boolean isRequestSucceed(JSONObject json) {
        if (json == null)
            return false;

        int code = 0;
        String message = null;

        try {
            code = getResponseCode(json);
            message = getResponseMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return( code == ConnectionHandler.SUCCESS_CODE && message != null && message.compareToIgnoreCase("Success") == 0);
    }

    /**
     * Converts the given JSON object into a {@link GetObjectResponse} object.
     * @param json The JSONObject to convert
     * @return
     * A {@link GetObjectResponse} object on success
     */
    public static GetObjectResponse ParseGetObjectResponse(JSONObject json) throws JSONException
    {
        // The "error" check runs first, and "objectId" is required. When both keys are present
        // "gameQuiz" wins over "infoPage". With neither, the response has no data set.
        if (CheckIfError(json))
            throw new JSONException(json.getString("error"));

        GetObjectResponse response = new GetObjectResponse();
        response.setObjectId(json.getInt("objectId"));
        if (json.has("gameQuiz"))
        {
            JSONObject gameQuiz = json.getJSONObject("gameQuiz");
            GameQuizResponseData data = new GameQuizResponseData();
            // "numLifes" and "multipleChoiceQuestions" are required inside gameQuiz.
            data.setCurrentLifes(gameQuiz.getInt("numLifes"));
            JSONArray array = gameQuiz.getJSONArray("multipleChoiceQuestions");
            data.setQuestions(new TriviaMultiChoiceQuestion[array.length()]);
            for(int i = 0; i < array.length(); i++)
                data.getQuestions()[i] = ParseTriviaMultioChoiceQuestion(array.getJSONObject(i));

            response.setData(data);
        }
        else if(json.has("infoPage"))
        {
            InfoPageResponseData data = new InfoPageResponseData();
            JSONObject infoPage = json.getJSONObject("infoPage");
            data.setContent(infoPage.getString("content"));
            data.setName(infoPage.getString("name"));
            if (infoPage.has("settings"))
            {
                JSONObject settings = infoPage.getJSONObject("settings");
                if (settings != null)
                    data.setSettings(settings);
            }

            response.setData(data);
        }

        return response;
    }

    /**
     * Converts the given JSON object into a {@link GenericPopupMessage} object.
     * @param json The JSONObject to convert
     */
    public static GenericPopupMessage ParseMessage(JSONObject json) throws JSONException {
            // "type" and "content" are read before the switch, so every message needs them
            // whatever its type.
            String type = json.getString("type");
            JSONObject message = json.getJSONObject("content");
            // Only "oneButtonMsg" is recognised; any other type returns null.
            switch(type)
            {
                case "oneButtonMsg":
                    JSONObject button = message.getJSONObject("button");
                    OneButtonPopupMessage oneButtonMessage = new OneButtonPopupMessage(message.getString("title"), message.getString("content"), new PopupButtonContent(button.getString("text"), button.getString("action")));
                    oneButtonMessage.setType(type);
                    return oneButtonMessage;
            }

        return null;
    }

    /**
     * Does all the checking regarding the given JSON object
        to make sure it is safe for parsing.
     * @param json The JSONObject to be parsed
     */
    public static void ParseSetObjectReponse(JSONObject json) throws JSONException
    {
        // This throws only when an "error" key is present and otherwise has no effect.
        if (CheckIfError(json))
            throw new JSONException(json.getString("error"));
    }

    /**
     * Does all the checking regarding the given JSON object
        to make sure it is safe for parsing.
     * @param json The JSONObject to be parsed
     * @return A list of the requirement {@link JSONObject} objects found in the groups.
     */
    public static ArrayList<JSONObject> ParseGetRequirementsArray(JSONObject json) throws JSONException
    {
        if (CheckIfError(json))
            throw new JSONException(json.getString("error"));

        // "data.groups" is required. Groups with no requirement, or with no requirements list, add
        // nothing. Results keep group order, then item order.
        JSONArray array = json.getJSONObject("data").getJSONArray("groups");
        ArrayList<JSONObject> requirements = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject obj = array.getJSONObject(i);
            if (obj.has("requirement")) {
                obj = obj.getJSONObject("requirement");
                if (obj.has("requirements")) {
                    JSONArray ary = obj.getJSONArray("requirements");
                    if (ary.length() > 0) {
                        for (int j = 0; j < ary.length(); j++) {
                            obj = ary.getJSONObject(j);
                            if (obj != null)
                                requirements.add(obj);
                        }
                    }
                }
            }
        }

        return requirements;
    }

    /**
     * A missing or non-integer "code" gives 0. The exception is caught here, so the declared
     * throws never comes from this method.
     */
    public static int getResponseCode(JSONObject json) throws JSONException {
        int code = 0;

        try {
            if (json.has("code"))
                code = json.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * A missing "message" gives null.
     */
    public static String getResponseMessage(JSONObject json) throws JSONException {
        String message = null;

        try {
            message = json.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

}

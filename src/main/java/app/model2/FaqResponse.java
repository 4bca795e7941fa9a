/*
 * Gson maps the JSON "list" array into faqs. Each FaqItem holds one question and answer in three
 * variants under keys ending _en, _hi and _bn. An absent key leaves its field null, so faqs is
 * null when "list" is missing.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FaqResponse {

    @SerializedName("list")
    public ArrayList<FaqItem> faqs;

    public ArrayList<FaqItem> getFaqs() {
        return faqs;
    }

    /**
     * Static, so Gson can build items without an enclosing FaqResponse.
     */
    public static class FaqItem {


        @SerializedName("question_en")
        public String questionEn;

        @SerializedName("answer_en")
        public String answerEn;


        @SerializedName("question_hi")
        public String questionHi;

        @SerializedName("answer_hi")
        public String answerHi;


        @SerializedName("question_bn")
        public String questionBn;

        @SerializedName("answer_bn")
        public String answerBn;

        public String getAnswerBn() {
            return answerBn;
        }

        public String getAnswerEn() {
            return answerEn;
        }

        public String getAnswerHi() {
            return answerHi;
        }

        public String getQuestionBn() {
            return questionBn;
        }

        public String getQuestionEn() {
            return questionEn;
        }

        public String getQuestionHi() {
            return questionHi;
        }
    }
}

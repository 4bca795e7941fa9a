package faq;

/**
 * One question of the FAQ screen with its answer, in the chosen language.
 */
public class FaqEntry {

    private final String question;
    private final String answer;

    public FaqEntry(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}

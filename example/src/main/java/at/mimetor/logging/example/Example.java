package at.mimetor.logging.example;

import java.util.logging.Logger;

/**
 * logs each command line word as one record through java.util.logging
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) {
        Logger logger = Logger.getLogger(Example.class.getName());
        for (String word : args) {
            logger.info(word);
        }
    }
}

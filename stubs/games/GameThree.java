// A plain stand-in for the game "Game Three", a separate product that this project does not hold.
package games;

public final class GameThree extends StandInGame {

    public GameThree() {
        super("Game Three");
    }
}

package app.network;

public class ConstructorMarker {
}

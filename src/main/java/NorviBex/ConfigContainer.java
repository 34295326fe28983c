package NorviBex;

import java.util.ArrayList;

public class ConfigContainer extends ArrayList<ConfigElement> {
}
